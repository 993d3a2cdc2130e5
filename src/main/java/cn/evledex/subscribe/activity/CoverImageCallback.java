/*
 * Image-load callback for the media screen's cover. It shows the loaded drawable, or a solid color
 * when no drawable came back, then makes the cover visible and sets the play button image.
 */
package cn.evledex.subscribe.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.evledex.subscribe.utils.ImageCallback;

class CoverImageCallback implements ImageCallback {
    final ContentServiceMediaActivity activity;

    CoverImageCallback(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        // A null drawable means no image is available; the fallback ORs full alpha into an RGB
        // value so the color is opaque.
        if (imageDrawable != null)
            this.activity.coverImage.setImageDrawable(imageDrawable);
        else
            this.activity.coverImage.setBackgroundColor(0xFF000000 | 13819620);
        // This runs in both branches, so the cover is shown even without an image.
        this.activity.coverImage.setVisibility(View.VISIBLE);
        this.activity.playButton.setImageResource(2130837965);
    }
}
