/*
 * Menu screen for statement reports. Its buttons open BalanceSheet in one of three report types,
 * acclist with reportMode "TBL", or TrialBalanceSheet, each configured through static fields set
 * just before the activity starts. The options menu offers three help pages and the market page.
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

public class report_balsheet extends AppCompatActivity {
    private Toolbar toolbar;

    public void onButtonClicker(View view) {
        Intent intent;

        // An id not matched by any case returns without starting an activity.
        int id = view.getId();
        switch (id) {
            // The three BalanceSheet buttons all set filterMode "ALL" and differ only in
            // reportType: "BL", "PL" or "TD".
            case R.id.balance:
                BalanceSheet.filterMode = "ALL";
                BalanceSheet.reportType = "BL";
                intent = new Intent(this, BalanceSheet.class);
                break;
            case R.id.opbalance:
                // The opening balance button runs acclist in reportMode "TBL" rather than using
                // BalanceSheet.
                acclist.reportMode = "TBL";
                intent = new Intent(this, acclist.class);
                break;
            case R.id.plstatement:
                BalanceSheet.filterMode = "ALL";
                BalanceSheet.reportType = "PL";
                intent = new Intent(this, BalanceSheet.class);
                break;
            case R.id.trading:
                BalanceSheet.filterMode = "ALL";
                BalanceSheet.reportType = "TD";
                intent = new Intent(this, BalanceSheet.class);
                break;
            case R.id.trialbalance:
                TrialBalanceSheet.balanceFilter = "ALL";
                // TrialBalanceSheet is configured through its own balanceFilter field, not through
                // BalanceSheet's fields.
                intent = new Intent(this, TrialBalanceSheet.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_balsheet);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title and up arrow are set only when the layout has a toolbar.
        if (this.toolbar != null) {
            this.toolbar.setTitle(getString(R.string.btnBalsheet));
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * Help ids open their URL through ACTION_VIEW. Rate-us points LicenseManager.myContext at this
     * screen right before openMarketPage. Any other id goes straight to the superclass. Every path
     * returns the superclass result.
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
            LicenseManager.myContext = this;
            LicenseManager.openMarketPage();
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }
}
