/*
 * Licence registration screen that collects party, city, country and mobile and sends a
 * registration or surrender request through LicenseClient on a background task, then acts on the
 * reply. When the static licenseData record is present, onCreate fills and locks the fields and
 * labels the button for surrender; otherwise the fields are editable for a new registration.
 * onlineclick and manualclick set action and regType before submitRegistration copies the fields
 * into the static values the task reads. A licence key reply is written encrypted to sp.lic in a
 * SmartPlus folder on external storage, and a surrender reply deletes that file.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class lcReg extends AppCompatActivity {

    /**
     * Licence record split on '#'. When it is empty, no licence is registered and onCreate shows
     * the registration form.
     */
    public static String licenseData = "";

    /**
     * Static copies of the form values, set just before each request; RegistrationTask reads them
     * and writes them again into the saved licence record.
     */
    public static String party = "";
    public static String city = "";
    public static String country =  "";
    public static String mobile = "";
    /**
     * Registration type sent with a request: O from the online button, M from the manual one. It
     * is also stored in the licence record.
     */
    public static String regType = "";

    /**
     * Created in onCreate and shown by RegistrationTask; the same dialog is reused for every
     * request.
     */
    ProgressDialog progressDialog;

    EditText partyInput, cityInput, countryInput, mobileInput;
    Button actionButton;
    TextView expiryText;
    TextView deviceIdText;
    TextView versionText;

    com.welvatix.smartplus.util.LicenseClient client;
    /**
     * Reply from the last request. It is set in doInBackground, read in onPostExecute and starts
     * empty.
     */
    String result;
    /**
     * REG or SUR, choosing which request doInBackground sends. Any other value sends nothing and
     * leaves result as it was.
     */
    String action;

    private Toolbar toolbar;

    public lcReg() {
        this.client =  new com.welvatix.smartplus.util.LicenseClient();
        this.result = "";
        this.action = "";
    }


    /**
     * Writes licenseText, encrypted with AppConfig.appSecret, to SmartPlus/sp.lic on external
     * storage, creating the folder and file when they are absent. An unmounted card only shows a
     * toast, and encryption failures are only printed.
     */
    private void saveLicenseFile(String licenseText) {
        final String state = Environment.getExternalStorageState();

        // The licence file is kept on external storage, which must be mounted
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(this, getString(R.string.msg_sdcardnotmounted), Toast.LENGTH_LONG).show();
            return;
        }

        // This is the SmartPlus folder at the external storage root; the surrender reply deletes
        // sp.lic from the same place.
        String folderPath  = Environment.getExternalStorageDirectory() + "/SmartPlus";
        java.io.File folder = new java.io.File(folderPath);
        if(! folder.exists() ) {
            folder.mkdir();
        }

        File licFile = new File(folder, "sp.lic");

        if(!licFile.exists()) {
            try {
                licFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {


            com.welvatix.smartplus.util.FileCipher.writeEncryptedFile(com.welvatix.smartplus.util.AppConfig.appSecret, licenseText, licFile);

        } catch(com.welvatix.smartplus.util.CryptoException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Validates the form, copies the four fields into the static values and starts the request.
     * The caller must already have set action and regType.
     */
    private void submitRegistration() {

        if(!validateFields()) {
            return;
        }

        String tmp = "0E2FNUSG3OBJJ8N6Z6DQD93E" + "#" + "01" + "#" + partyInput.getText().toString() + "#" + cityInput.getText().toString() +
                "#" + countryInput.getText().toString() + "#" + mobileInput.getText().toString();

        party =  partyInput.getText().toString();
        city = cityInput.getText().toString();
        country = countryInput.getText().toString();
        mobile = mobileInput.getText().toString();
        new RegistrationTask().execute();
    }

    /**
     * Sends a surrender request with the current field values; unlike registration, it does not
     * validate the fields first.
     */
    final void submitSurrender() {

        this.action = "SUR";
        party =  partyInput.getText().toString();
        city = cityInput.getText().toString();
        country = countryInput.getText().toString();
        mobile = mobileInput.getText().toString();
        new RegistrationTask().execute();

    }

    /**
     * Checks the fields in the order party, city, country, mobile and stops at the first empty
     * one, showing its message and moving focus to it.
     */
    private boolean validateFields() {
        if(partyInput.getText().toString().isEmpty()) {
            Toast.makeText(this, this.getString(R.string.msg_enternm), Toast.LENGTH_SHORT).show();
            partyInput.requestFocus();
            return false;
        } else if(cityInput.getText().toString().isEmpty()) {
            Toast.makeText(this, this.getString(R.string.msg_entercity), Toast.LENGTH_SHORT).show();
            cityInput.requestFocus();
            return false;
        } else if(countryInput.getText().toString().isEmpty()) {
            Toast.makeText(this, this.getString(R.string.msg_entercounrty), Toast.LENGTH_SHORT).show();
            countryInput.requestFocus();
            return false;
        } else if(mobileInput.getText().toString().isEmpty()) {
            Toast.makeText(this, this.getString(R.string.msg_enterphoneno), Toast.LENGTH_SHORT).show();
            mobileInput.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Non-cancelable error dialog; LcRegCancelListener handles its Close button and
     * LcRegRetryListener its OK button.
     */
    public void showAlert(Activity activity, String message,String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(this.getString(R.string.msg_close), new LcRegCancelListener(this))
                .setIcon(R.drawable.error);
        builder.setPositiveButton(this.getString(R.string.msg_ok), new LcRegRetryListener(this));
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Manual registration runs only while AppConfig.syncEnabled is true, which a successful
     * surrender sets; otherwise the screen reports the licence as surrendered.
     */
    public void manualclick(View paramView) {

        if(com.welvatix.smartplus.util.AppConfig.syncEnabled) {
            this.action = "REG";
            regType = "M";
            submitRegistration();
        } else {
            this.showAlert(this, this.getString(R.string.msg_LicenseSurrendered), this.getString(R.string.smart_plus));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_reg);

        this.progressDialog = new ProgressDialog(this);

        String  partyName = "",cityName = "",countryName = "", mobileNo = "", deviceId = "";
        partyInput = (EditText) findViewById(R.id.txtparty);
        cityInput = (EditText) findViewById(R.id.txtcity);
        countryInput = (EditText) findViewById(R.id.txtcountry);
        mobileInput = (EditText) findViewById(R.id.txtmobile);
        actionButton = (Button) findViewById(R.id.setting);
        expiryText = (TextView) findViewById(R.id.txtexpiry);
        deviceIdText = (TextView) findViewById(R.id.lbldevidno);
        versionText = (TextView) findViewById(R.id.lblversionname);


        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(pInfo.versionName);

       // A long press on the version label is handled by RegLongClickListener.
       versionText.setOnLongClickListener(new RegLongClickListener(this));

        if(!licenseData.isEmpty()) {
            // Licence record fields are separated by '#'
            List<String> myList = Arrays.asList(licenseData.split("\\s*#\\s*"));
            // The split also drops spaces around each '#'. Index 1 is shown as the device id and
            // indexes 3 to 6 as party, city, country and mobile. A record with fewer than seven
            // parts leaves all five empty.
            if(myList.size() >= 7) {
                partyName = myList.get(3);
                cityName = myList.get(4);
                countryName = myList.get(5);
                mobileNo = myList.get(6);
                deviceId = myList.get(1);
            }

            partyInput.setText(partyName);
            cityInput.setText(cityName);
            countryInput.setText(countryName);
            mobileInput.setText(mobileNo);
            deviceIdText.setText(deviceId);

            actionButton.setText(this.getString(R.string.title_surrenderLice));
            actionButton.setEnabled(true);

            partyInput.setEnabled(false);
            cityInput.setEnabled(false);
            countryInput.setEnabled(false);
            mobileInput.setEnabled(false);

            // The expiry line shows AppConfig.reportFooter when it is set, and the demo title
            // otherwise.
            if(!com.welvatix.smartplus.util.AppConfig.reportFooter.isEmpty()) {
                expiryText.setText(com.welvatix.smartplus.util.AppConfig.reportFooter);
            } else {
                expiryText.setText((new StringBuilder()).append(this.getString(R.string.title_demo)).toString());

            }

            // The keyboard is kept hidden for the read-only licence view and shown for the
            // editable registration form.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } else {

            partyInput.setEnabled(true);
            cityInput.setEnabled(true);
            countryInput.setEnabled(true);
            mobileInput.setEnabled(true);

            actionButton.setText((new StringBuilder()).append(this.getString(R.string.title_manual)).toString());
            actionButton.setEnabled(true);

            expiryText.setText((new StringBuilder()).append(this.getString(R.string.title_demo)).toString());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_lc_reg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.action_help: {
                // Help opens AppConfig.helpUrlSmartPlus in a viewer. Rate-us needs
                // LicenseManager.myContext set before openMarketPage.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(com.welvatix.smartplus.util.AppConfig.helpUrlSmartPlus));
                this.startActivity(intent);
                break;
            }
            case R.id.action_rateus: {
                com.welvatix.smartplus.util.LicenseManager.myContext = this;
                com.welvatix.smartplus.util.LicenseManager.openMarketPage();
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Online registration handler; unlike manualclick, it does not check syncEnabled.
     */
    public void onlineclick(View paramView) {
        this.action = "REG";
        this.regType = "O";
        submitRegistration();
    }


    /**
     * Runs one licence request off the main thread: onPreExecute shows the progress dialog,
     * doInBackground makes the network call, and onPostExecute handles the reply on the main
     * thread.
     */
    private class RegistrationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage(getString(R.string.msg_getlicinfo));
                progressDialog.setTitle(getString(R.string.smart_plus));
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                Toast.makeText(lcReg.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads action, the static form values and regType as they stand when the task runs;
            // they are shared with the activity rather than passed in.
            switch (action) {

                case "REG":
                    // Registration sends the party details, regType and a fixed product tag with
                    // AppConfig.appSecret. Surrender sends only the secret, the product tag and
                    // the mobile number.
                    result = client.requestLicense(party, city, country, com.welvatix.smartplus.util.AppConfig.appSecret, regType, "", "MOBSMART", mobile);
                    break;
                case "SUR":
                    result = client.surrenderLicense(com.welvatix.smartplus.util.AppConfig.appSecret, "MOBSMART", mobile);
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            try {
                    // An empty reply shows the not-found message.
                    if(!result.isEmpty()) {

                        String tst;
                        String tst2;

                        // The reply is matched upper-cased, so lexp counts as LEXP. Every known
                        // code except SUR only shows a toast.
                        switch (result.toUpperCase()) {
                            case "LEXP":
                                Toast.makeText(lcReg.this, getString(R.string.msg_licexpired), Toast.LENGTH_SHORT).show();
                                break;
                            case "SUR":
                                // A successful surrender deletes the saved licence file and sets
                                // syncEnabled, so manual registration is allowed again.
                                java.io.File folder = new java.io.File(Environment.getExternalStorageDirectory() + "/SmartPlus");
                                File licFile = new File(folder, "sp.lic");

                                if(licFile.exists()) {
                                    licFile.delete();
                                }

                                com.welvatix.smartplus.util.AppConfig.syncEnabled = true;
                                Toast.makeText(lcReg.this, getString(R.string.msg_yourlicsurrrendered), Toast.LENGTH_SHORT).show();
                                break;
                            case "NOSUR":
                                Toast.makeText(lcReg.this, getString(R.string.msg_contcattosupport), Toast.LENGTH_SHORT).show();
                                break;
                            case "MNNA":
                                Toast.makeText(lcReg.this, getString(R.string.msg_mobnotautho), Toast.LENGTH_SHORT).show();
                                break;
                            case "BLLIST":
                                Toast.makeText(lcReg.this, getString(R.string.msg_notauthoried), Toast.LENGTH_SHORT).show();
                                break;
                            case "PIS":
                                Toast.makeText(lcReg.this, getString(R.string.msg_payonline), Toast.LENGTH_SHORT).show();
                                break;
                            case "ERROR":
                                Toast.makeText(lcReg.this, "Problem Doing Registration, Please Contact Support.", Toast.LENGTH_SHORT).show();
                                break;
                            case "":
                                break;
                            default: {
                                // Any other reply is the licence key; store it with the registration details
                                tst = "#01#";
                                // Example: key K with party A, city B, country C, mobile 9 and
                                // type O is saved as K#01#A#B#C#9#O# followed by today's date in
                                // dd-MM-yyyy.
                                tst2 = party + "#" + city + "#" + country + "#" + mobile + "#" + regType + "#" + (new SimpleDateFormat("dd-MM-yyyy")).format(new java.util.Date());
                                saveLicenseFile(result + tst + tst2);
                                com.welvatix.smartplus.util.LicenseManager licManager = new com.welvatix.smartplus.util.LicenseManager();
                                licManager.checkLicenseOnStartup();

                            }
                        }
                    } else {
                        Toast.makeText(lcReg.this, getString(R.string.msg_notfindlicdetail), Toast.LENGTH_SHORT).show();
                    }

                // The dialog is closed and the screen finished for every reply, including error
                // codes. An exception thrown before this point skips both and only shows its
                // message.
                progressDialog.cancel();
                progressDialog.dismiss();

                // Finish page
                lcReg.this.finish();
            } catch (Exception e) {
                Toast.makeText(lcReg.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
