package cn.evledex.subscribe.plugin.postcard.activity;

/**
 * Callback interface for resource-based image
 */
public interface ImageResourceCallback {
    /**
     * Receives a drawable resource id. Implementations either show it on drawingImage or forward
     * it to showPostcard.
     */
    void showImageResource(int resourceId);
}
