/*
 * Activity that shows the utility screen layout with an up-navigation toolbar. datasetting,
 * reached from a view click, opens data_setting after setting its static restrictedMode flag.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class UtilityScreen extends AppCompatActivity {

    private Toolbar toolbar;

    public void datasetting(View view) {
        // The flag is static and set before the intent starts, so data_setting can read it when it
        // starts.
        data_setting.restrictedMode = true;
        Intent in = new Intent(this, data_setting.class);
        startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_screen);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
