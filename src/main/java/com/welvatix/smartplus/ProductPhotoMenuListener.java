/*
 * Runs the photo action picked for a product, matching the entry's text against string resources.
 * Take photo calls owner.dispatchTakePictureIntent, gallery starts an image pick, cancel dismisses
 * the menu, and remove resets the picture.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

// ProductMaster
class ProductPhotoMenuListener implements DialogInterface.OnClickListener {
    final ProductMaster owner;
    final CharSequence[] items;

    ProductPhotoMenuListener(ProductMaster owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (items[item].equals(owner.getString(R.string.label_takephoto))) {
            owner.dispatchTakePictureIntent();
        } else if (items[item].equals(owner.getString(R.string.label_fromgallery))) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back to owner's onActivityResult with request code 2.
            owner.startActivityForResult(pickPhoto, 2);
        } else if (items[item].equals(owner.getString(R.string.label_cancel))) {
            dialog.dismiss();
        } else if (items[item].equals(owner.getString(R.string.label_removephoto))) {
            ImageView view = (ImageView) owner.findViewById(R.id.imageView);
            // Wrap-content sizing lets the camera placeholder take its own drawable size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.camera);
            // An empty imageFileName leaves the product with no image file name.
            owner.imageFileName = "";
        }
    }
}
