package cn.evledex.subscribe.plugin.postcard.activity;

/**
 * Passes the picked resource id straight to showPostcard.
 */
class ImageResultForwarder implements ImageResourceCallback {
    final ProductPostcardActivity activity;

    ImageResultForwarder(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showImageResource(int resourceId) {
        activity.showPostcard(resourceId);
    }
}
