/*
 * Main reports menu. Each button starts a report screen or one of the grouped menus:
 * report_accounts, report_balsheet, report_order, report_register or report_stock. A GST register
 * button is shown and wired only when AppConfig.gstEnabled is true. The options menu opens help
 * pages or the market page.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.ListLedger;

public class report_screen extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Every recognised id builds one intent and reaches the single startActivity below; unknown
     * ids return with nothing started. Most targets get no setup here.
     */
    public void onButtonClicker(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.acctreports:
                intent = new Intent(this, report_accounts.class);
                break;
            case R.id.balsheet:
                intent = new Intent(this, report_balsheet.class);
                break;
            case R.id.disummary:
                intent = new Intent(this, ItemSummary.class);
                break;
            case R.id.idatesummary:
                intent = new Intent(this, date_summary.class);
                break;
            case R.id.orderrepo:
                intent = new Intent(this, report_order.class);
                break;
            case R.id.prtyreport:
                // Only the party report writes a static mode, ledgerType "P", before opening
                // ListLedger.
                ListLedger.ledgerType = "P";
                intent = new Intent(this, ListLedger.class);
                break;
            case R.id.register:
                intent = new Intent(this, report_register.class);
                break;
            case R.id.salesummary:
                intent = new Intent(this, sales_summary.class);
                break;
            case R.id.stkrep:
                intent = new Intent(this, report_stock.class);
                break;
            case R.id.stkreport:
                // ListStock.mode is not written on this path, so ListStock keeps whatever mode was
                // last assigned, such as "Stock" from report_stock.
                intent = new Intent(this, ListStock.class);
                break;
            case R.id.vatsummary:
                intent = new Intent(this, vat_summary.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_screen_new);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // No title is set here; when a toolbar is present, only the action bar and up arrow are
        // configured.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The layout must contain this button, since it is used without a null check.
        Button gstRegister = findViewById(R.id.GSTregister);
        // The GST register button is shown and wired only when GST is on. GONE removes it from the
        // layout entirely instead of leaving a blank gap.
        if(AppConfig.gstEnabled)
        {
            gstRegister.setVisibility(View.VISIBLE);
            // Its clicks go to a GstRegisterClickListener given this activity, not through
            // onButtonClicker.
            gstRegister.setOnClickListener(new GstRegisterClickListener(this));
        }
        else{
            gstRegister.setVisibility(View.GONE);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * Handles the three help items with ACTION_VIEW intents, and rate-us through
     * LicenseManager.openMarketPage after pointing myContext here. Unmatched ids go straight to
     * the superclass, whose result every path returns.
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
