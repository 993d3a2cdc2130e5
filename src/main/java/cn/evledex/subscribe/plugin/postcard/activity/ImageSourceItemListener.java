/*
 * Handles a choice in the image source list. Position 0 launches the camera and position 1 opens
 * the gallery picker, while any other position starts nothing. Both launches use the anchoring
 * view's id as the request code, and the dialog is cancelled afterwards in every case when one was
 * supplied.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.view.ListDialog;

import java.io.File;

class ImageSourceItemListener implements AdapterView.OnItemClickListener {
    final ProductPostcardActivity activity;
    final View view;
    final ListDialog dialog;

    ImageSourceItemListener(ProductPostcardActivity activity, View view, ListDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos,
                            long id) {
        switch (pos) {
            case 0:
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app write the full-size photo to the file at
                // tempImagePath instead of returning only a small bitmap in the result intent.
                Uri uri = Uri.fromFile(new File(ProductPostcardActivity.tempImagePath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, view.getId());
                break;
            case 1:
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(photoPickerIntent, view.getId());
                break;
        }
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
