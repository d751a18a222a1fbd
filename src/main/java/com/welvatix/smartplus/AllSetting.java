/*
 * Edits the general invoice settings: title, two headers, tax number, SMS number, footer, storage
 * folder and logo path. On creation it loads the first GenSetting row into the fields. Saving
 * writes the fields back to GenSetting through the util DatabaseHelper, and with bound arguments
 * through the database package's DatabaseHelper. It then copies them into AppConfig's static
 * fields and closes the screen. The logo comes either from the camera, through a file whose path
 * is kept in capturedImagePath, or from the gallery, resolved to a file path; either way it lands
 * in logoPath, which only a later save stores.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.FolderChooser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AllSetting extends AppCompatActivity {
    DatabaseHelper dbHelper ;

    /**
     * Path of the logo image file; empty means no logo. It is filled from the database, the camera
     * or the gallery, and saveSettings writes it to both databases.
     */
    String logoPath = "";
    /**
     * Absolute path of the file created for the camera to write into. createImageFile sets it
     * before the camera starts, and onActivityResult reads it back.
     */
    String capturedImagePath ;
    String placeholder = "";
    /**
     * Folder path held in the StorageDir column; it is loaded from the database and written back
     * by saveSettings.
     */
    String storageDir = "";



    EditText invoiceTitle ;
    EditText invoiceHeader1 ;
    EditText invoiceHeader2 ;
    EditText tinNo ;
    EditText smsNo ;
    EditText invoiceFooter ;
    ImageView logoView ;
    Button storageButton ;

    private Toolbar toolbar ;

    /**
     * Counts the GenSetting rows with count(*). A count query yields one row, so the getCount
     * check only guards the read, leaving 0 otherwise. saveSettings uses the count to decide
     * whether the row must be inserted first.
     */
    private int countSettingRows() {
        Cursor cr = dbHelper.rawQuery("Select count(*) as totrec from GenSetting");
        cr.moveToFirst();
        int cnt = 0 ;
        if(cr.getCount() >  0 ){cnt = cr.getInt(cr.getColumnIndex("totrec")) ; }
        cr.close();
        return cnt ;
    }

    /**
     * Copies the first GenSetting row into the fields; with no row, the fields keep their layout
     * text. Any exception, including a null column reaching isEmpty, is shown as a toast, and the
     * cursor is closed in finally either way.
     */
    private void loadSettings(){
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryTable("GenSetting");
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                invoiceTitle.setText(cursor.getString(cursor.getColumnIndex("InvTitle")));
                invoiceHeader1.setText(cursor.getString(cursor.getColumnIndex("Invheader1")));
                invoiceHeader2.setText(cursor.getString(cursor.getColumnIndex("Invheader2")));
                tinNo.setText(cursor.getString(cursor.getColumnIndex("tinno")));
                smsNo.setText(cursor.getString(cursor.getColumnIndex("smsno")));
                invoiceFooter.setText(cursor.getString(cursor.getColumnIndex("InvFooter")));
                storageDir = cursor.getString(cursor.getColumnIndex("StorageDir"));
                // The button shows the stored folder, or the label Storage Dir when the column is
                // empty.
                storageButton.setText((cursor.getString(cursor.getColumnIndex("StorageDir")).isEmpty() ? "Storage Dir" : cursor.getString(cursor.getColumnIndex("StorageDir"))));

                logoPath = cursor.getString(cursor.getColumnIndex("cmplogo"));

                if (!cursor.getString(cursor.getColumnIndex("cmplogo")).isEmpty()) {
                    Bitmap bitmap;
                    int targetW = logoView.getWidth();
                    int targetH = logoView.getHeight();

                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, this decode fills outWidth and outHeight and
                    // returns no bitmap.
                    bmOptions.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex("cmplogo")), bmOptions);
                    int photoW = bmOptions.outWidth;
                    int photoH = bmOptions.outHeight;
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inPurgeable = true;
                    // The logo view is given a fixed layout size of 150 by 200 pixels before the
                    // real decode.
                    logoView.setLayoutParams(new LinearLayout.LayoutParams(150, 200));

                    // This second decode runs with inJustDecodeBounds cleared and no inSampleSize,
                    // so the image loads at full resolution.
                    bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex("cmplogo")), bmOptions);
                    logoView.setImageBitmap(bitmap);
                }
            }
        } catch(Exception ex) {
            Toast.makeText(AllSetting.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) cursor.close();
        }
    }
    /**
     * Creates an empty .jpg in the public Pictures directory. Its name starts with JPEG_, the
     * current time as yyyyMMdd_HHmmss and an underscore, followed by the digits createTempFile
     * adds. It throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the preview can be loaded after the camera returns
        capturedImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Request code for the camera result; the gallery result arrives with request code 2.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Starts the camera only when some activity handles ACTION_IMAGE_CAPTURE and the target file
     * was created; an IOException from createImageFile ends it with nothing shown.
     * capturedImagePath is set before the camera starts, so onActivityResult can read it.
     */
    final void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content Uri of the app's FileProvider; a file Uri
                // handed to another app throws from Android 7 on.
                Uri photoURI = FileProvider.getUriForFile(this, BillPrinter.AUTHORITY, photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }


    /**
     * Shows the captured photo scaled to the logo view. The sample size is the smaller of the
     * width and height ratios, using integer division. For example, a 3000 by 4000 photo in a 300
     * by 200 view gives min(10, 20) = 10, and BitmapFactory rounds that down to a power of two, 8.
     */
    private void loadLogoPreview(){
        // After camera screen this code will excuted

        ImageView mImageView = (ImageView) findViewById(R.id.cmplogo);
        // Get the dimensions of the View
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(capturedImagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(capturedImagePath, bmOptions);
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * Closes the screen without writing anything, so any logo picked here is not stored.
     */
    public void CancelSetting(View view) {
        finish();
    }


    /**
     * Does the same as selectlogo: both open the photo chooser on this activity.
     */
    public void SelectImage(View v) {
        showImageChooser(this);
    }

    /**
     * The same label array goes to PhotoOptionListener, so it sees the options in this order.
     */
    public void showImageChooser(Activity activity){
        final CharSequence[] items = {
                getString(R.string.label_takephoto),
                getString(R.string.label_fromgallery),
                getString(R.string.label_removephoto),
                getString(R.string.label_cancel)
        };



        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.label_addphoto));
        builder.setItems(items, new PhotoOptionListener(this,items));

        builder.show();
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(Object value) {
        // For example, it's becomes it''s. A null value becomes the four-letter text null.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Ensures a GenSetting row exists and then updates it with the field texts. The update has no
     * WHERE clause, so every row in the table gets the same values. The same values, except
     * StorageDir, then go to the company database; AppConfig is updated and the screen finishes.
     */
    public void saveSettings(){

        // The insert must come first because an UPDATE on an empty table changes nothing.
        if(countSettingRows() <= 0){  dbHelper.executeWrite(AppConfig.insertGenSettingSql); }

        dbHelper.executeWrite("Update GenSetting set InvTitle = '" + escapeSql(invoiceTitle.getText()) + "'" +
                ",Invheader1 = '" + escapeSql(invoiceHeader1.getText()) + "'" +
                ",Invheader2 = '" + escapeSql(invoiceHeader2.getText()) + "'" +
                ",tinno = '" + escapeSql(tinNo.getText()) + "'" +
                ",cmplogo = '" + escapeSql(logoPath) + "'" +
                ",smsno = '" + escapeSql(smsNo.getText()) + "'" +
                ",StorageDir = '" + escapeSql(storageDir) + "'" +
                ",InvFooter = '" + escapeSql(invoiceFooter.getText()) + "'"
                );
        // The dashboard loads these from the company's SPCmp.db when the company is opened
        com.welvatix.smartplus.database.DatabaseHelper company = new com.welvatix.smartplus.database.DatabaseHelper(this);
        // Bound ? arguments carry the values as they are, so this statement needs no escapeSql.
        // StorageDir is not part of this update.
        company.getWritableDatabase().execSQL("Update GenSetting set InvTitle = ?, Invheader1 = ?, Invheader2 = ?, tinno = ?, cmplogo = ?, smsno = ?, InvFooter = ?",
                new Object[]{invoiceTitle.getText().toString(), invoiceHeader1.getText().toString(), invoiceHeader2.getText().toString(), tinNo.getText().toString(), logoPath, smsNo.getText().toString(), invoiceFooter.getText().toString()});
        company.close();
        Toast.makeText(this, getString(R.string.label_savesuccess), Toast.LENGTH_SHORT).show();
        com.welvatix.smartplus.util.AppConfig.invoiceTitle = invoiceTitle.getText().toString() ;
        com.welvatix.smartplus.util.AppConfig.invoiceHeader1 = invoiceHeader1.getText().toString() ;
        com.welvatix.smartplus.util.AppConfig.invoiceHeader2 = invoiceHeader2.getText().toString() ;
        com.welvatix.smartplus.util.AppConfig.invoiceFooter = invoiceFooter.getText().toString() ;
        com.welvatix.smartplus.util.AppConfig.tinNumber = tinNo.getText().toString() ;
        // The folder here is taken from the button text, which loadSettings set to the stored
        // folder or to Storage Dir.
        com.welvatix.smartplus.util.AppConfig.storageDir = storageButton.getText().toString() ;
        com.welvatix.smartplus.util.AppConfig.logoPath = logoPath ;
        com.welvatix.smartplus.util.AppConfig.smsNumber = smsNo.getText().toString() ;

        // The screen finishes only after both databases and AppConfig hold the new values.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Only RESULT_OK results are handled; a cancelled camera or gallery leaves logoPath
        // unchanged.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // the photo taken is the new logo, kept in logoPath so the next save stores it
                logoPath = capturedImagePath;
                loadLogoPreview();
            } else if(requestCode == 2){
                    // GALLERY CODE
                    Uri selectedImage = data.getData();
                    // Resolves the picked content Uri to a file path through the DATA column and
                    // keeps it in logoPath, so the next save stores it; a null path keeps the old one.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage,filePath,null,null,null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    if (c.getString(columnIndex) != null) logoPath = c.getString(columnIndex);
                    c.close();
                    Bitmap thumbnail = (BitmapFactory.decodeFile(logoPath));
                    Log.w("image path from gallery",""+logoPath);

                    ImageView imageHolder = (ImageView) findViewById(R.id.cmplogo);
                    imageHolder.setImageBitmap(BitmapFactory.decodeFile(logoPath));
                    imageHolder.setImageResource(columnIndex);

                    imageHolder.setLayoutParams(new LinearLayout.LayoutParams(150, 200));
                    // This is the last image setter called, so the view ends up showing the picked
                    // content Uri in a 150 by 200 frame.
                    imageHolder.setImageURI(selectedImage);
                }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_setting);
        // The toolbar is optional in the layout; when present, it becomes the action bar with an
        // up arrow.
        toolbar = (Toolbar)findViewById(R.id.toolbar) ;
        if(toolbar != null){setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }




        // The helper must exist before loadSettings, which queries through it.
        dbHelper = new DatabaseHelper(AllSetting.this);

        logoView = (ImageView) findViewById(R.id.cmplogo);

        invoiceTitle = (EditText) findViewById(R.id.txtinvoicetitle) ;
        invoiceHeader1 = (EditText) findViewById(R.id.txtinvoiceheader1) ;
        invoiceHeader2 = (EditText) findViewById(R.id.txtinvoiceheader2) ;
        tinNo = (EditText) findViewById(R.id.txttinno) ;
        smsNo = (EditText) findViewById(R.id.txtsmsno) ;
        invoiceFooter = (EditText) findViewById(R.id.txtfooter) ;
        storageButton = (Button) findViewById(R.id.btnstorage) ;

        // Runs last because it writes into the views found above.
        loadSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // menu_save supplies the action_save item handled below.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_save is handled here; every item, including that one, is then also passed to
        // the superclass.
        switch (item.getItemId())
        {
            case R.id.action_save:
                saveSettings() ;
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public void selectlogo(View v) {
        showImageChooser(this);
    }

    /**
     * Opens a folder chooser titled FolderChoose, with a SettingValueListener built on this
     * activity. Any exception while building or showing it appears as a toast.
     */
    public void takedir(View view) {
        try                           {
            FolderChooser getDirectory  = new FolderChooser(this,"FolderChoose",new SettingValueListener(this));
            getDirectory.show();

        } catch(Exception ex) {
            Toast.makeText(AllSetting.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
