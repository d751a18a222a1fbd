/*
 * Lists the products in ProductMaster through a searchable ProductAdapter and offers a detail
 * dialog with a scaled picture, adding through ProductMaster, confirmed deletion, print, PDF and
 * CSV export, CSV import and a help page. loadProducts refills the shared products list and the
 * cursor used by exports; after each reload the adapter filter is run again with searchText so the
 * visible rows keep matching the last query. For import, the menu opens a FolderBrowser limited to
 * .csv files whose choice goes to ProductFileSelectedListener, and ImportTask shows a progress
 * dialog, runs LicenseManager.importCsv on a worker thread, then reloads the list on the UI
 * thread.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.ProductAdapter;
import com.welvatix.smartplus.util.ProductItem;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class ListProduct extends AppCompatActivity
{
    DatabaseHelper db;
    private Toolbar toolbar;

    /**
     * Result of the latest loadProducts; the print, PDF and CSV exports read from it.
     */
    Cursor cursor;
    /**
     * Built in setupList over the products list and filtered with searchText after every reload.
     */
    ProductAdapter adapter;
    List<HashMap<String, String>> rows = new ArrayList();
    /**
     * ProductItem objects in name order; the adapter wraps this same list, so loadProducts clears
     * and refills it rather than replacing it.
     */
    List products;
    /**
     * Five export columns, each described by eight strings, filled in setupList.
     */
    String[][] reportColumns = new String[5][8];
    /**
     * Created only on the import menu path; ImportTask shows it before the import and dismisses it
     * after.
     */
    ProgressDialog progressDialog;
    /**
     * File read by ImportTask; it must hold the chosen path before the task runs.
     */
    String importFileName="";
    String contactNumber="";
    String selectedCode;
    /** The search text typed last; a reload shows the table's rows filtered by it. */
    String searchText = "";

    /**
     * Both are set from ProdImageName in showProductDetails; loadProductImage decodes imagePath,
     * so the details must be read first.
     */
    String imagePath,imageName="";
    /**
     * Image view of the detail dialog currently being built, shared with loadProductImage.
     */
    ImageView productImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        handleIntent(getIntent());

        db=new DatabaseHelper(this);
        // Must exist before setupList, because loadProducts clears it.
        products=new ArrayList();
        setupList();

    }

    // True when no T02 row refers to the product
    boolean isProductUnused(String productCode)
    {
        // Counts T02 rows whose FIELD03 holds the code, with single quotes doubled; a code used in
        // two rows gives a count of 2 and so false.
        Cursor crResult = db.rawQuery("Select * from T02 where FIELD03 = '" + String.valueOf(productCode).replace("'", "''") + "'");
        crResult.moveToFirst();
        boolean unused = crResult.getCount() <= 0;
        // Closed before returning, since only the count is needed.
        crResult.close();
        return unused;
    }

    /**
     * Fills the detail layout from one ProductMaster row plus its category name and shows it in a
     * dialog with a single OK button.
     */
    void showProductDetails(String productCode)
    {
        String productName="";

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.productdetails, null);

        productImage=(ImageView) dialogView.findViewById(R.id.imageView);
        TextView txtProductName=(TextView) dialogView.findViewById(R.id.txtproductname);
        TextView txtDescription=(TextView) dialogView.findViewById(R.id.txtdescription);

        TextView txtProductId=(TextView) dialogView.findViewById(R.id.txtproductid);
        TextView txtPrice=(TextView) dialogView.findViewById(R.id.txtprice);
        TextView txtCost=(TextView) dialogView.findViewById(R.id.txtcostprice);
        TextView txtQty=(TextView) dialogView.findViewById(R.id.txtqty);
        TextView txtMrp=(TextView) dialogView.findViewById(R.id.txtmrp);
        TextView txtDefQty=(TextView) dialogView.findViewById(R.id.txtdefaultqty);
        TextView txtPacking=(TextView) dialogView.findViewById(R.id.txtpacking);
        TextView txtCatnm=(TextView) dialogView.findViewById(R.id.txtCat);
        TextView txtProdType=(TextView) dialogView.findViewById(R.id.txtType);

        // The left join keeps products with no category or a missing one, and the CASE turns their
        // name into an empty string.
        String sSql= "select p.*,case when(c.CategoryCode is null) then '' else c.CategoryName end as catnm  from ProductMaster as p left join CategoryMaster as c on c.CategoryCode=p.CategoryCode  where ProductCode ='" + String.valueOf(productCode).replace("'", "''") + "'";
        Cursor crResult = db.rawQuery(sSql);
        crResult.moveToFirst();
        // With no matching product the fields keep their layout text and the dialog title is
        // empty.
        if(crResult.getCount()>0)
        {
            productName=crResult.getString(crResult.getColumnIndex("ProductName"));
            txtProductName.setText(productName);
            imageName=crResult.getString(crResult.getColumnIndex("ProdImageName"));
            txtDescription.setText(crResult.getString(crResult.getColumnIndex("ProdDesc")));
            txtProductId.setText(crResult.getString(crResult.getColumnIndex("ProductId")));
            txtPrice.setText(crResult.getString(crResult.getColumnIndex("SalePrice")));
            txtCost.setText(crResult.getString(crResult.getColumnIndex("PurchasePrice")));
            txtQty.setText(crResult.getString(crResult.getColumnIndex("OpeningStock")));
            txtMrp.setText(crResult.getString(crResult.getColumnIndex("mrp")));
            txtDefQty.setText(crResult.getString(crResult.getColumnIndex("defbillqty")));
            txtPacking.setText(crResult.getString(crResult.getColumnIndex("Packing")));
            txtCatnm.setText(crResult.getString(crResult.getColumnIndex("catnm")));
            txtProdType.setText(crResult.getString(crResult.getColumnIndex("ProductType")));
            imagePath=crResult.getString(crResult.getColumnIndex("ProdImageName"));

            // A picture is decoded only when ProdImageName is neither null nor empty.
            if(crResult.getString(crResult.getColumnIndex("ProdImageName"))!=null && !crResult.getString(crResult.getColumnIndex("ProdImageName")).isEmpty())
            {
                loadProductImage();
            }
        }
        builder.setView(dialogView);
        builder.setTitle(productName);

        // The one button is set as the negative button and handled by CancelClickListener.
        builder.setNegativeButton(getString(R.string.msg_ok),new CancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Decodes imagePath in two passes: the first reads only the size, the second decodes a
     * down-sampled bitmap close to the target size.
     */
    private void loadProductImage()
    {
        Bitmap bmp = null;

        try
        {
            // The dialog is not shown yet, so the view has no size and the 150 by 200 defaults are
            // usually what apply.
            int imageWidth=(productImage.getWidth()>0?productImage.getWidth():150);
            int imageHeight=(productImage.getHeight()>0?productImage.getHeight():200);
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(imagePath, options);
            int imageWidth1=options.outWidth;
            int imageHeight1=options.outHeight;
            // A 1200 by 1600 picture gives min(1200/150, 1600/200) = 8, so it is decoded at 150 by
            // 200; a picture smaller than the target gives 0, which the decoder treats like 1, so
            // it loads at full size.
            int scaleFactor=Math.min(imageWidth1/imageWidth,imageHeight1/imageHeight);
            options.inJustDecodeBounds=false;
            options.inSampleSize=scaleFactor;
            options.inPurgeable=true;

            bmp = BitmapFactory.decodeFile(imagePath,options);
            productImage.setImageBitmap(bmp);
            // Fixes the view at 150 by 200 pixels whatever the decoded size.
            productImage.setLayoutParams(new LinearLayout.LayoutParams(150,200));
        }
        catch(Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleIntent(Intent intent)
    {
        if(Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main,menu);

        final SearchManager manager=(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // If the searchable info cannot be set, the error is dropped and the query listener below
        // is still attached.
        try
        {
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        searchView.setIconifiedByDefault(true);
        // Typed queries go to ProductQueryListener, which receives this activity.
        searchView.setOnQueryTextListener(new ProductQueryListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The product list has no filter, so reports get an empty filter string.
        String filterString="";
        switch (id)
        {
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try
                {
                    // "V" for the PDF item and "P" for the print item; both share the same
                    // BillPrinter call.
                    String reportType="V";
                    if(id== R.id.action_print)
                    {
                        reportType="P";
                    }

                    BillPrinter hp=new BillPrinter(this);
                    hp.writeLedgerPdf(cursor,reportColumns, getString(R.string.label_productlist),filterString, 0,0, reportType);
                }
                catch (FileNotFoundException e)
                {
                    // Export failures here go only to the stack trace, with no toast.
                    e.printStackTrace();
                }
                catch (DocumentException pe)
                {
                    pe.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try
                {
                    new BillPrinter(this).exportCsv(cursor,reportColumns, getString(R.string.label_productlist),filterString, 0,0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case R.id.action_add:
                Intent in=new Intent(this,ProductMaster.class);
                startActivity(in);
                break;
            case R.id.action_import:
                // Made here so ImportTask has a dialog to show in onPreExecute and dismiss in
                // onPostExecute.
                progressDialog=new ProgressDialog(this);
                // Sets the static context on LicenseManager to this activity before any import
                // begins.
                LicenseManager.myContext=this;
                FolderBrowser folderBrowser = new FolderBrowser(this);
                // Only .csv files are offered for choice.
                folderBrowser.setExtensionFilter(".csv");
                folderBrowser.setOnFileSelectedListener(new ProductFileSelectedListener(this));
                folderBrowser.show();
                break;
            case R.id.action_help:
                // Opens the import help address from AppConfig in whatever app handles web links.
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlImport));
                startActivity(mIntent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-cancelable, so the user must answer; Yes goes to ListProductConfirmListener and No to
     * ListProductCancelListener, both bound to this activity.
     */
    public void showConfirmDialog(Activity activity, String message, String title)
    {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new ListProductCancelListener(this))
                .setIcon(R.drawable.error)
                .setPositiveButton(getString(R.string.msg_yes), new ListProductConfirmListener(this))
                .create().show();
    }

    /**
     * Deletes by code without checking T02 itself, then reloads and reapplies searchText so the
     * list keeps the current query; an empty code does nothing.
     */
    public void deleteProduct(String productCode)
    {
        String sSql="";
        if(!productCode.isEmpty())
        {
            // Single quotes are doubled to keep the SQL literal intact, so a code O'K becomes
            // 'O''K'.
            sSql="Delete from ProductMaster where ProductCode" +" = '" + productCode.replace("'", "''") +"'";
            db.executeWrite(sSql);
            loadProducts();
            adapter.getFilter().filter(searchText);
        }

    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so the list is only touched before and after the import.
     */
    class ImportTask extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                LicenseManager licenseManager = new LicenseManager();
                // Imports the file named by importFileName with the kind "PRODUCT".
                licenseManager.importCsv(importFileName,"PRODUCT");
            }
            catch (Exception e)
            {
                Toast.makeText(ListProduct.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            try
            {
                loadProducts();
                adapter.getFilter().filter(searchText);
                // Dismiss comes after the reload, so if the reload throws, the catch shows a toast
                // and the dialog stays up.
                progressDialog.dismiss();
            }
            catch(Exception e)
            {
                Toast.makeText(ListProduct.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                progressDialog.setMessage(getString(R.string.label_importdata));
                progressDialog.setTitle(getString(R.string.smart_plus));
                // The dialog cannot be closed by the user while the import is running.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch(Exception e)
            {
                Toast.makeText(ListProduct.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds products from ProductMaster sorted case-insensitively and keeps the cursor for
     * exports; names apple and Banana come out as apple then Banana, which a plain binary sort
     * would reverse.
     */
    public void loadProducts()
    {
        String sSql="";

        sSql="Select * from ProductMaster order by UPPER(ProductName) ASC";
        cursor=db.rawQuery(sSql);
        cursor.moveToFirst();
        rows.clear();
        // Cleared in place because the adapter holds this same list.
        products.clear();
        while (!cursor.isAfterLast())
        {
            // A null ProdImageName becomes an empty string; the other five values are passed as
            // read.
            products.add(new ProductItem(cursor.getString(cursor.getColumnIndex("ProductCode")),
                    cursor.getString(cursor.getColumnIndex("ProductName")),
                    (cursor.getString(cursor.getColumnIndex("ProdImageName")) ==null?"":cursor.getString(cursor.getColumnIndex("ProdImageName"))),
                    cursor.getString(cursor.getColumnIndex("SalePrice")),
                    cursor.getString(cursor.getColumnIndex("OpeningStock")),
                    cursor.getString(cursor.getColumnIndex("ldefault"))));
            cursor.moveToNext();
        }
    }

    public void setupList()
    {
        // Export column order follows the array index: the product name on the left, then four
        // numeric columns on the right.
        reportColumns[0][0] ="ProductName";
        reportColumns[0][1] ="4";
        reportColumns[0][2] = getString(R.string.product);
        reportColumns[0][3] ="LEFT";
        reportColumns[0][4] ="";
        reportColumns[0][5] ="";
        reportColumns[0][6] ="";
        reportColumns[0][7] ="";

        reportColumns[1][0] ="OpeningStock";
        reportColumns[1][1] ="2";
        reportColumns[1][2] = getString(R.string.opening);
        reportColumns[1][3] ="RIGHT";
        reportColumns[1][4] ="";
        reportColumns[1][5] ="NUMERIC";
        reportColumns[1][6] ="";
        reportColumns[1][7] ="";

        reportColumns[2][0] ="PurchasePrice";
        reportColumns[2][1] ="2";
        reportColumns[2][2] = getString(R.string.cost);
        reportColumns[2][3] ="RIGHT";
        reportColumns[2][4] ="";
        reportColumns[2][5] ="NUMERIC";
        reportColumns[2][6] ="";
        reportColumns[2][7] ="";

        reportColumns[3][0] ="SalePrice";
        reportColumns[3][1] ="2";
        reportColumns[3][2] = getString(R.string.salerate);
        reportColumns[3][3] ="RIGHT";
        reportColumns[3][4] ="";
        reportColumns[3][5] ="NUMERIC";
        reportColumns[3][6] ="";
        reportColumns[3][7] ="";

        reportColumns[4][0] ="mrp";
        reportColumns[4][1] ="2";
        reportColumns[4][2] = getString(R.string.mrp);
        reportColumns[4][3] ="RIGHT";
        reportColumns[4][4] ="";
        reportColumns[4][5] ="NUMERIC";
        reportColumns[4][6] ="";
        reportColumns[4][7] ="";

        // Loaded before the adapter is built, so the list has data from its first draw.
        loadProducts();

        final ListView listView = (ListView) findViewById(R.id.listView);

        adapter=new ProductAdapter(this, products);
        listView.setAdapter(adapter);

        // Both listeners get the ListView as well as this activity.
        listView.setOnItemClickListener(new ProductItemClickListener(this,listView));
        listView.setOnItemLongClickListener(new ProductLongClickListener(this,listView));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        loadProducts();

        // Runs the filter again with the last search text, so returning from another screen keeps
        // the current search.
        adapter.getFilter().filter(searchText);
    }
}
