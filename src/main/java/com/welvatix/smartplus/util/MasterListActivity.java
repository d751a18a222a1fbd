/*
 * Base activity for master-data list screens, giving them shared handlers for an add button and a
 * feedback button. btnAddClick chooses which entry screen to open from the simple class name of
 * the running subclass, so each list screen opens its matching add screen without code of its own.
 * btnFeedbackClick always opens the settings screen.
 */
package com.welvatix.smartplus.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.smartplus.Category_Master;
import com.welvatix.smartplus.PaymentMethodMaster;
import com.welvatix.smartplus.ProductMaster;
import com.welvatix.smartplus.Scheme_Master;
import com.welvatix.smartplus.SettingScreen;
import com.welvatix.smartplus.Tax_Master;
import com.welvatix.smartplus.addaccount;
import com.welvatix.smartplus.addarea;
import com.welvatix.smartplus.addbankdet;
import com.welvatix.smartplus.addcity;
import com.welvatix.smartplus.addstate;
import com.welvatix.smartplus.banklist;
import com.welvatix.smartplus.AddGroupActivity;

public abstract class MasterListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void btnAddClick(View v){

        Intent i = null;

        // getSimpleName returns the concrete subclass's name; e.g. a subclass named "citylist"
        // opens addcity. A subclass whose name has no matching case falls to default, and its add
        // button does nothing.
        String clsName = this.getClass().getSimpleName();

        switch (clsName){
            case "ListProduct":
               i = new Intent(this, ProductMaster.class);
                break;

            case "ListCategory":
                i = new Intent(this, Category_Master.class);
                break;

            case "ListTax":
                i = new Intent(this, Tax_Master.class);
                break;

            case "ListScheme":
                i = new Intent(this, Scheme_Master.class);
                break;

            case "list_paymentmethod":
                i = new Intent(this, PaymentMethodMaster.class);
                break;

            case "acclist":
                i = new Intent(this, addaccount.class);
                break;

            case "grouplist":
                i = new Intent(this, AddGroupActivity.class);
                break;

            case "citylist":
                i = new Intent(this, addcity.class);
                break;

            case "arealist":
                i = new Intent(this, addarea.class);
                break;

            case "statelist":
                i = new Intent(this, addstate.class);
                break;

            case "banklist":
                // The voucher type is copied from banklist's static field into addbankdet's static
                // field before the intent starts, not passed as an intent extra.
                addbankdet.voucherType = banklist.voucherType;
                i = new Intent(this, addbankdet.class);
                break;

            // "Invoice" and every unlisted name return here, so startActivity is reached only when
            // i holds an intent.
            case "Invoice":
            default:
                return;


        }

        startActivity(i);

    }

    public void btnFeedbackClick(View v){
        Intent i = new Intent(getApplicationContext(), SettingScreen.class);
        startActivity(i);
    }
}
