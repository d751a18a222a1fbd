/*
 * Menu screen for account reports. Its buttons open CashBankBook with bookType "C" or "B", or
 * ListLedger with ledgerType "L", passing the choice through static fields of the target class.
 * Its options menu opens one of three help pages or the market page.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.ListLedger;

public class report_accounts extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Unknown view ids return without starting anything. The static mode is written before
     * startActivity, so it is already set when the target activity starts.
     */
    public void onButtonClicker(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.acccashbook:
                // The two book buttons share CashBankBook and differ only in bookType.
                CashBankBook.bookType = "C";
                intent = new Intent(this, CashBankBook.class);
                break;
            case R.id.accbankbook:
                CashBankBook.bookType = "B";
                intent = new Intent(this, CashBankBook.class);
                break;
            case R.id.accledger:
                ListLedger.ledgerType = "L";
                intent = new Intent(this, ListLedger.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_accounts);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no title or up arrow is set.
        if (this.toolbar != null) {
            this.toolbar.setTitle(getString(R.string.btnaccreports));
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * Each help item builds an ACTION_VIEW intent for its URL, which the system opens in a browser
     * or similar app. Rate-us calls openMarketPage instead. Every path returns the superclass
     * result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.action_english) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlus));
        } else if (id == R.id.action_gujarati) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlusG));
        } else if (id == R.id.action_hindi) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlusH));
        } else if (id != R.id.action_rateus) {
            return super.onOptionsItemSelected(item);
        } else {
            // The static context points at this screen just before openMarketPage runs.
            LicenseManager.myContext = this;
            LicenseManager.openMarketPage();
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }
}
