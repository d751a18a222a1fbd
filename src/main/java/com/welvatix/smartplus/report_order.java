/*
 * Menu screen for order reports. Two buttons open ListOrder with orderType "OP" or "OS", and the
 * options menu opens help pages or the market page.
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

public class report_order extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * Both buttons open the same ListOrder class, and only the static orderType tells them apart.
     * It is written before startActivity, and any other id returns.
     */
    public void onButtonClicker(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.orderreportp:
                ListOrder.orderType = "OP";
                intent = new Intent(this, ListOrder.class);
                break;
            case R.id.orderreports:
                ListOrder.orderType = "OS";
                intent = new Intent(this, ListOrder.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_report_order);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // If the layout lacks the toolbar, the screen runs without a title or up arrow.
        if (this.toolbar != null) {
            this.toolbar.setTitle(getString(R.string.btnorderrepo));
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is the dashboard's; its help and rate-us items are handled below.
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    /**
     * Three ids map to help URLs opened with ACTION_VIEW. Rate-us sets the static context and
     * opens the market page. Any other id is left to the superclass, whose result every path
     * returns.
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
