/*
 * Settings hub whose handler methods, each taking the clicked View, start other setup screens,
 * plus a menu of help pages and a rate link. The register button's label depends on
 * AppConfig.syncEnabled, and the web SMS button shows only for smsType "1". Reposting runs
 * AppConfig.databaseHelper.repost() in RepostTask. That AsyncTask shows the non-cancelable
 * progressDialog first, stores the outcome in repostOk, then toasts success or a problem and
 * closes the dialog.
 */
package com.welvatix.smartplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.websms.ListSmsProfile;

public class SettingScreen extends AppCompatActivity {
    private Toolbar toolbar;
    Button registerButton;
    Button websmsButton;
    /**
     * Starts true and is written only by RepostTask. If repost throws, the value from the previous
     * run stays, and on the first run that is true.
     */
    boolean repostOk = true;
    ProgressDialog progressDialog;

    public void ChangePwd(View target){
        Intent changepwd = new Intent(this, change_password.class);
        // source is a static field, so this value stays set for later starts until another caller
        // overwrites it.
        change_password.source="SettingScreen";
        startActivity(changepwd);
    }

    public void allsetting(View target){
        Intent trgt=null;
        // One handler serves four buttons, chosen by view id. Any other id leaves trgt null and
        // nothing starts.
        switch (target.getId()){
            case R.id.GSTsetup :
                trgt = new Intent(this, GSTSetup.class);
                break;
            case R.id.companysetup:
                trgt = new Intent(this, AllSetting.class);
                break;
            case R.id.printersetup:
                trgt = new Intent(this, print_setup.class);
                break;
            case R.id.vouchersetup:
                trgt = new Intent(this, voucher_setup.class);
                break;
        }
        if(null!=trgt){
            startActivity(trgt);
        }
    }
    public void btSetting(View target){
        Intent bt = new Intent(this, BtSettings.class);
        startActivity(bt);
    }

    public void datasetting(View target)
    {
        // restrictedMode is static and is reset to false before every start from here, so a value
        // set by another caller does not carry over.
        data_setting.restrictedMode = false;
        Intent datasetting = new Intent(this, data_setting.class);
        startActivity(datasetting);
    }
    public void exportxml(View target)
    {
        Intent exportxml = new Intent(this, ExportMenu.class);
        startActivity(exportxml);
    }

    public void impexp(View target){
        Intent impexp = new Intent(this,import_export.class);
        startActivity(impexp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen_new);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.registerButton = (Button) findViewById(R.id.register);
        // The label is R.string.purchaselic when syncEnabled is true, otherwise
        // R.string.msg_licinfo.
        registerButton.setText(AppConfig.syncEnabled?this.getString(R.string.purchaselic):getString(R.string.msg_licinfo));
        this.websmsButton = (Button) findViewById(R.id.websms);

        // The web SMS button is shown only when smsType is "1".
        this.websmsButton.setVisibility(AppConfig.smsType.equals("1") ? View.VISIBLE : View.GONE);

        // Created once here and reused by every RepostTask run, which sets its message and title
        // each time.
        progressDialog = new ProgressDialog(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent browserIntent;
        switch(menuItem.getItemId()) {
            case R.id.action_english:
                // The three help items each open a different AppConfig help address with
                // ACTION_VIEW, handled by whatever app the system picks.
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
                startActivity(browserIntent);
                break;
            case R.id.action_gujarati:
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusG));
                startActivity(browserIntent);
                break;
            case R.id.action_hindi:
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusH));
                startActivity(browserIntent);
                break;
            case R.id.action_rateus:
                // openMarketPage takes no argument, so the static LicenseManager.myContext is
                // pointed at this activity first.
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
            default:
                break;
        }
        // Every item, handled here or not, is also passed to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }
    public void regclick(View target){
        Intent intent = new Intent(this, lcReg.class);
        startActivity(intent);
    }
    public void vounoclick(View target){
        Intent intent = new Intent(this, ListVouNo.class);
        startActivity(intent);
    }
    public void repost(View target)
    {
        // A new task is built on each click because an AsyncTask instance can be executed only
        // once.
        new RepostTask().execute();
    }
    public void websms(View target){
        Intent sms = new Intent(this, ListSmsProfile.class);
        startActivity(sms);
    }
    public void yearend(View target){
        Intent intent = new Intent(this, YearEnd.class);
        startActivity(intent);
    }
    private class RepostTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the UI thread; onPostExecute reads the result back through the repostOk
                // field.
                repostOk = AppConfig.databaseHelper.repost();
            } catch (Exception e) {
                Toast.makeText(SettingScreen.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                Toast toast = (repostOk)?Toast.makeText(SettingScreen.this, SettingScreen.this.getString(R.string.msg_repostingcomplete), Toast.LENGTH_SHORT): Toast.makeText(SettingScreen.this, SettingScreen.this.getString(R.string.msg_repostingprbolem), Toast.LENGTH_SHORT);
                toast.show();
                // cancel and then dismiss both close the dialog opened in onPreExecute.
                progressDialog.cancel();
                progressDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(SettingScreen.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        @Override protected void onPreExecute() {
            try {
                progressDialog.setMessage(SettingScreen.this.getString(R.string.msg_reposting));
                progressDialog.setTitle(SettingScreen.this.getString(R.string.smart_plus));
                // Not cancelable, so the user cannot back out of the dialog while repost runs.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                Toast.makeText(SettingScreen.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
