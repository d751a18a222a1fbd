/*
 * Acts on the photo option picked in the settings dialog by matching the label text against the
 * take photo, gallery, cancel and remove photo strings. The photo option starts the camera through
 * the settings screen, and the remove option puts the camera placeholder back in the cmplogo
 * image.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PhotoOptionListener implements DialogInterface.OnClickListener {
    final AllSetting settings;
    final CharSequence[] options;

    PhotoOptionListener(AllSetting settings, CharSequence[] options) {
        this.settings = settings;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (this.options[item].equals(this.settings.getString(R.string.label_takephoto))) {
            this.settings.dispatchTakePicture();
        } else if (this.options[item].equals(this.settings.getString(R.string.label_fromgallery))) {
            // Opens the system image picker over external media; the chosen image returns through
            // the settings screen's activity result under request code 2.
            this.settings.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        } else if (this.options[item].equals(this.settings.getString(R.string.label_cancel))) {
            dialog.dismiss();
        } else if (this.options[item].equals(this.settings.getString(R.string.label_removephoto))) {
            ImageView image = (ImageView) this.settings.findViewById(R.id.cmplogo);
            // Wrap-content width and height (-2) let the placeholder drawable take its own size
            // where the removed photo was.
            image.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            image.setImageResource(R.drawable.camera);
        }
    }
}
