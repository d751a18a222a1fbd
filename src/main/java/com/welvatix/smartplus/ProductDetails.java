/*
 * Shows one product's stored details. onCreate binds the text views, opens a DatabaseHelper and,
 * when the launch intent carries a non-empty "prdid" extra, clears isNew and calls loadProduct.
 * loadProduct queries ProductMaster left-joined with CategoryMaster and fills each view from the
 * first row. If that row names an image file, loadImage decodes it downsampled to roughly the
 * image view's size. The options menu is inflated, but its settings item is consumed without any
 * action.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;
import androidx.appcompat.app.AppCompatActivity;

public class ProductDetails extends AppCompatActivity {
    /**
     * Cleared only when a non-empty product id arrives in the launch extras.
     */
    public boolean isNew = true;

    DatabaseHelper database;
    /**
     * Product code from the "prdid" extra; it is matched against ProductCode, not the ProductId
     * column.
     */
    String productId;
    TextView productNameView;
    TextView descriptionView;
    TextView productIdView;
    TextView priceView;
    TextView costPriceView;


    TextView typeView;
    TextView qtyView;
    TextView mrpView;
    TextView defaultQtyView;
    TextView packingView;
    TextView categoryView;

    String placeholder = "";
    ImageView imageView;
    /**
     * File path read from ProdImageName; loadImage decodes from this field, so loadProduct sets it
     * before calling it.
     */
    String imagePath;
    String imageName = "";
    private Toolbar toolbar;

    /**
     * Runs one query for the given product code. The CASE yields an empty catnm when no category
     * row matches, so the category view shows blank rather than null. Only the first row is used.
     */
    private void loadProduct(String id) {

        // single quotes are doubled so the id stays inside the SQL literal
        String sql = "select p.*,case when(c.CategoryCode is null) then '' else c.CategoryName end as catnm " +
                " from ProductMaster as p left join CategoryMaster as c on c.CategoryCode=p.CategoryCode " +
                " where ProductCode ='" + id.replace("'", "''") + "'";
        Cursor cr = database.rawQuery(sql);
        // On an empty result the count check skips all filling, and the views keep whatever they
        // held.
        cr.moveToFirst();
        if (cr.getCount() > 0) {
            productNameView.setText(cr.getString(cr.getColumnIndex("ProductName")));
            imageName = cr.getString(cr.getColumnIndex("ProdImageName"));
            descriptionView.setText(cr.getString(cr.getColumnIndex("ProdDesc")));
            productIdView.setText(cr.getString(cr.getColumnIndex("ProductId")));
            priceView.setText(cr.getString(cr.getColumnIndex("SalePrice")));
            costPriceView.setText(cr.getString(cr.getColumnIndex("PurchasePrice")));
            qtyView.setText(cr.getString(cr.getColumnIndex("OpeningStock")));
            mrpView.setText(cr.getString(cr.getColumnIndex("mrp")));
            defaultQtyView.setText(cr.getString(cr.getColumnIndex("defbillqty")));
            packingView.setText(cr.getString(cr.getColumnIndex("Packing")));
            categoryView.setText(cr.getString(cr.getColumnIndex("catnm")));
            // loadImage reads this field instead of taking a parameter, so it has to be assigned
            // before the call below.
            imagePath = cr.getString(cr.getColumnIndex("ProdImageName"));

            typeView.setText(cr.getString(cr.getColumnIndex("ProductType")));

            // A null or empty image name skips decoding and leaves the image view as laid out.
            if (
                    cr.getString(cr.getColumnIndex("ProdImageName")) != null
                            && !cr.getString(cr.getColumnIndex("ProdImageName")).isEmpty()
                    ) {
                loadImage();
            }
        }
        cr.close();
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with an
     * inSampleSize based on how many times the image exceeds the view. An unmeasured view (size
     * zero, as during onCreate) falls back to 150 and 200. Example: a 1200x1600 image gives
     * 1200/150=8 and 1600/200=8, so inSampleSize 8 and a 150x200 bitmap.
     */
    private void loadImage() {
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView);
        int heightForImgIcon = imageView1.getWidth() > 0 ? imageView1.getWidth() : 150;
        int widthForImgIcon = imageView1.getHeight() > 0 ? imageView1.getHeight() : 200;

        BitmapFactory.Options bmpFactoryOpts = new BitmapFactory.Options();
        bmpFactoryOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmpFactoryOpts);

        int heightScaleRatio = bmpFactoryOpts.outHeight / widthForImgIcon;
        int widthScaleRatio = bmpFactoryOpts.outWidth / heightForImgIcon;
        // The smaller ratio keeps both decoded sides at least as large as the target. An image
        // smaller than the view gives 0, which the decoder treats like 1, so it is not scaled.
        int scaleRatio = Math.min(widthScaleRatio, heightScaleRatio);
        bmpFactoryOpts.inJustDecodeBounds = false;
        bmpFactoryOpts.inSampleSize = scaleRatio;
        bmpFactoryOpts.inPurgeable = true;

        //Item Image
        Bitmap itemPhoto = BitmapFactory.decodeFile(imagePath, bmpFactoryOpts);
        imageView1.setImageBitmap(itemPhoto);
        // The view is then fixed at 150 by 200 pixels, whatever size the bitmap came out.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(150, 200);
        imageView1.setLayoutParams(ll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; the up button is enabled only when one is found.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        imageView = (ImageView) findViewById(R.id.imageView);


        productNameView = (TextView) findViewById(R.id.txtproductname);
        descriptionView = (TextView) findViewById(R.id.txtdescription);
        productIdView = (TextView) findViewById(R.id.txtproductid);
        priceView = (TextView) findViewById(R.id.txtprice);
        costPriceView = (TextView) findViewById(R.id.txtcostprice);

        typeView = (TextView) findViewById(R.id.txtType);
        qtyView = (TextView) findViewById(R.id.txtqty);
        mrpView = (TextView) findViewById(R.id.txtmrp);
        defaultQtyView = (TextView) findViewById(R.id.txtdefaultqty);
        packingView = (TextView) findViewById(R.id.txtpacking);
        categoryView = (TextView) findViewById(R.id.txtCat);

        database = new DatabaseHelper(this);
        // Without extras no query runs and isNew stays true.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            productId = extra.getString("prdid");
            // An empty id leaves the views unfilled.
            if (!productId.isEmpty()) {
                isNew = false;
                loadProduct(productId);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; any other item, including home/up, goes to
        // the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
