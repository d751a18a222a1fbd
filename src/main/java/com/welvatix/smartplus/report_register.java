/*
 * Menu screen whose two register buttons open ListInvoice with invoiceType "PP" or "SS", plus the
 * help and rate-us options menu.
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

public class report_register extends AppCompatActivity {
    private Toolbar toolbar;

    public void onButtonClicker(View view) {
        Intent intent;
        int id = view.getId();
        // purcregister sets "PP". Any id other than saleregister then returns, so only
        // saleregister reaches the "SS" branch.
        if (id == R.id.purcregister) {
            ListInvoice.invoiceType = "PP";
            intent = new Intent(this, ListInvoice.class);
        } else if (id != R.id.saleregister) {
            return;
        } else {
            ListInvoice.invoiceType = "SS";
            intent = new Intent(this, ListInvoice.class);
        }
        // invoiceType is static, so it keeps the last value set until one of these buttons writes
        // it again.
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_register);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set on the toolbar after it becomes the action bar; with no toolbar,
        // neither happens.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setTitle(getString(R.string.btnregister));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * Help items open their URL via ACTION_VIEW. Rate-us opens the market page with this screen as
     * LicenseManager.myContext. Unmatched ids fall to the superclass, and its result is returned
     * on every path.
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
