/*
 * Transaction menu screen whose buttons set a static voucher type or mode on a target screen and
 * then start it, and whose options menu opens one of three help URLs or the store rating page.
 * Sales, purchase and both order buttons can all open Invoice, told apart only by
 * Invoice.voucherType, so that static must be set before startActivity.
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

public class transaction_screen extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Picks the target activity from the clicked view's id; an unknown id or billCategory returns
     * early, so i is never null at startActivity.
     */
    public void onButtonClicker(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.sales:
                Invoice.voucherType = "SS";
                // Sales depends on billCategory: "0" opens Invoice and "1" opens tab_invoice. Any
                // other value opens nothing, but voucherType is already "SS".
                if (AppConfig.billCategory.equals("0")) {
                    i = new Intent(this, Invoice.class);
                } else if (AppConfig.billCategory.equals("1")) {
                    i = new Intent(this, tab_invoice.class);
                } else {
                    return;
                }
                break;
            case R.id.purchase:
                Invoice.voucherType = "PP";
                i = new Intent(this, Invoice.class);
                break;
            case R.id.salesorder:
                Invoice.voucherType = "OS";
                i = new Intent(this, Invoice.class);
                break;
            case R.id.purchaseorder:
                Invoice.voucherType = "OP";
                i = new Intent(this, Invoice.class);
                break;
            case R.id.payment:
                // Sets banklist's static paymentMode to true before opening it; nothing on this
                // screen sets it back.
                banklist.paymentMode = true;
                i = new Intent(this, banklist.class);
                break;
            case R.id.journal:
                // Journal opens jourlist without setting any static value first.
                i = new Intent(this, jourlist.class);
                break;
            default:
                return;
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_screen_new);

        // If the layout has no toolbar view, no action bar or Up arrow is set up.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each help item opens its AppConfig URL through whatever app handles ACTION_VIEW; every
        // item, matched or not, is then passed to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_english:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
                startActivity(i);
                break;
            case R.id.action_gujarati:
                Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusG));
                startActivity(j);
                break;
            case R.id.action_hindi:
                Intent k = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusH));
                startActivity(k);
                break;
            case R.id.action_rateus:
                // LicenseManager is given this activity as its context before the market page is opened.
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
