/*
 * Lists products with name, quantity, rate and an optional thumbnail. It keeps a full list and a
 * filtered list, and count, lookup and views all read the filtered one. getFilter binds an
 * ItemFilter to this adapter, and thumbnails are decoded at reduced size from each product's image
 * path.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.R;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<ProductItem> {

    List<ProductItem> items;
    List<ProductItem> filteredItems;

    public ProductAdapter(Context context, List<ProductItem> items) {
        super(context, R.layout.row_grid, items);
        this.items = items;
        this.filteredItems = items;
    }

    /**
     * Decodes in two passes: the first only reads the image size, and the second decodes with a
     * sample size equal to the smaller of width/50 and height/50. For example, a 2000×1000 image
     * gives min(40, 20) = 20. Images under 50 px on a side give 0, which the decoder treats as no
     * scaling. An exception leaves the image view unchanged.
     */
    private void loadThumbnail(ImageView iv, String imgPath){

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imgPath, options);

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            int widthRatio = imageWidth/50;
            int heightRatio = imageHeight/50;
            int sampleSize = Math.min(widthRatio, heightRatio);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;

            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);

            iv.setImageBitmap(bitmap);

        }catch (Exception ee){
            ee.getMessage();
        }
    }

    @Override
    public int getCount(){
        // Reads the filtered list, so the base class's own count is not used for display.
        return filteredItems.size();
    }

    @Override
    public ProductItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new ItemFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        new LinearLayout(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is overwritten, so every call inflates a new row_grid view.
        v = inflater.inflate(R.layout.row_grid, parent, false);

        ProductItem i = getItem(position);

        TextView name = v.findViewById(R.id.prdname);
        TextView qty = v.findViewById(R.id.prdqty);
        TextView rate = v.findViewById(R.id.prdrate);

        name.setText(i.name);
        qty.setText(i.qty);
        rate.setText(i.rate);

        // Rows with a null or empty image path skip decoding and keep whatever image the layout
        // defines.
        if(i.imagePath != null && !i.imagePath.isEmpty()) loadThumbnail((ImageView)v.findViewById(R.id.img), i.imagePath);

        return v;
    }
}
