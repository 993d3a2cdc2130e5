/*
 * Implements ImageResourceCallback by passing the resource id unchanged to
 * activity.addStickerView, so a caller holding only the callback interface can place it on the
 * canvas.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

/**
 * Adds the picked sticker to the canvas.
 */
class ImageResultForwarder implements ImageResourceCallback {
    final ProductPostcardActivity activity;

    ImageResultForwarder(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showImageResource(int resourceId) {
        activity.addStickerView(resourceId);
    }
}
