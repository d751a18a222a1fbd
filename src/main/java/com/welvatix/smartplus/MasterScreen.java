package com.welvatix.smartplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Masters menu, opened from the dashboard's master tile (through login when a company password is
 * set). Each button opens one master list.
 */
public class MasterScreen extends AppCompatActivity {

    private Toolbar toolbar;

    public void masterclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mstacc:
                intent = new Intent(this, acclist.class);
                break;
            case R.id.mstgroup:
                intent = new Intent(this, grouplist.class);
                break;
            case R.id.mststate:
                intent = new Intent(this, statelist.class);
                break;
            case R.id.mstcity:
                intent = new Intent(this, citylist.class);
                break;
            case R.id.mstarea:
                intent = new Intent(this, arealist.class);
                break;
            case R.id.mstproduct:
                intent = new Intent(this, ListProduct.class);
                break;
            case R.id.mstcategory:
                intent = new Intent(this, ListCategory.class);
                break;
            case R.id.msttax:
                intent = new Intent(this, ListTax.class);
                break;
            case R.id.mstscheme:
                intent = new Intent(this, ListScheme.class);
                break;
            case R.id.mstpayment:
                intent = new Intent(this, list_paymentmethod.class);
                break;
            case R.id.msttable:
                intent = new Intent(this, tablelist.class);
                break;
            case R.id.mstsms:
                intent = new Intent(this, ListSmsMaster.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_screen);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
