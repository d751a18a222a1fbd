/*
 * Applies the language tapped in the main menu's list. It saves the code through LocaleHelper,
 * copies it into AppConfig, recreates the menu so the new locale takes effect, and closes the
 * language dialog.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LocaleHelper;

import java.util.HashMap;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final MainMenu menu;

    LanguageItemClickListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, String> hmp = (HashMap) this.menu.languageListView.getAdapter().getItem(position);
        if (!this.menu.isLocaleAvailable((String) hmp.get("langcode"))) {
            // The toast is only a warning; the code is still applied below even when the locale is
            // reported unavailable.
            Toast.makeText(this.menu, this.menu.getString(R.string.msg_lgnnotsupported), Toast.LENGTH_SHORT).show();
        }
        LocaleHelper.setLanguage(this.menu, (String) hmp.get("langcode"));
        // Both AppConfig fields receive the same langcode value.
        AppConfig.languageCode = (String) hmp.get("langcode");
        AppConfig.localeCode = (String) hmp.get("langcode");
        this.menu.recreate();
        this.menu.languageDialog.cancel();
    }
}
