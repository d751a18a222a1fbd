/*
 * Stock reports menu. Its buttons open CategoryLedger, ItemSummary, date_summary, ListLedger with
 * ledgerType "P", sales_summary, or ListStock in "Stock" mode. The options menu opens help pages
 * or the market page.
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

public class report_stock extends AppCompatActivity {
    private Toolbar toolbar;

    public void onButtonClicker(View view) {
        Intent intent;
        int id = view.getId();
        // The nested checks map ids to targets: catledger to CategoryLedger, disummary to
        // ItemSummary, idatesummary to date_summary, prtyreport to ListLedger, salesummary to
        // sales_summary and stkreport to ListStock. Any other id returns.
        if (id == R.id.catledger) {
            intent = new Intent(this, CategoryLedger.class);
        } else if (id != R.id.disummary) {
            if (id != R.id.idatesummary) {
                if (id == R.id.prtyreport) {
                    // Sets the same ledgerType "P" as report_screen's party button.
                    ListLedger.ledgerType = "P";
                    intent = new Intent(this, ListLedger.class);
                } else if (id != R.id.salesummary) {
                    if (id != R.id.stkreport) {
                        return;
                    }
                    // Only the stock list path writes ListStock.mode, and it does so before the
                    // activity starts.
                    ListStock.mode = "Stock";
                    intent = new Intent(this, ListStock.class);
                } else {
                    intent = new Intent(this, sales_summary.class);
                }
            } else {
                intent = new Intent(this, date_summary.class);
            }
        } else {
            intent = new Intent(this, ItemSummary.class);
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_stock);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar, the screen has no title or up arrow.
        if (this.toolbar != null) {
            this.toolbar.setTitle(getString(R.string.btnstkrep));
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * The three help ids become ACTION_VIEW intents for their URLs. Rate-us hands this screen to
     * LicenseManager.myContext and calls openMarketPage. Other ids skip to the superclass, and
     * each path returns what the superclass returns.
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
