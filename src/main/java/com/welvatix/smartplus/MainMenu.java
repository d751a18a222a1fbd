package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.Company.ListCompany;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * First menu after the start: the company list, the utilities and the language choice.
 */
public class MainMenu extends AppCompatActivity {

    ListView languageListView;
    AlertDialog languageDialog;
    List<HashMap<String, String>> languageList = new ArrayList<>();
    private Toolbar toolbar;

    public void companylist(View view) {
        Intent intent = new Intent(this, ListCompany.class);
        startActivity(intent);
    }

    public void utility(View view) {
        Intent intent = new Intent(this, UtilityScreen.class);
        startActivity(intent);
    }

    public void language(View view) {
        this.languageList.clear();
        addLanguage(getString(R.string.lang_english), "en");
        addLanguage(getString(R.string.lang_hindi), "hi");
        addLanguage(getString(R.string.lang_gujarati), "gu");

        this.languageListView = new ListView(this);
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), this.languageList, android.R.layout.simple_list_item_1,
                new String[]{"langname"}, new int[]{android.R.id.text1});
        this.languageListView.setAdapter(adapter);
        this.languageListView.setOnItemClickListener(new LanguageItemClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_language));
        builder.setView(this.languageListView);
        builder.setCancelable(true);
        this.languageDialog = builder.create();
        this.languageDialog.show();
    }

    private void addLanguage(String name, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("langname", name);
        map.put("langcode", code);
        this.languageList.add(map);
    }

    /**
     * True when the device offers a locale for the given language code.
     */
    public boolean isLocaleAvailable(String code) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
    }
}
