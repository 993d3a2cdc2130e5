/*
 * Pairs one requested URL with the ImageView it targets; BitmapLoader and BitmapDisplayer compare
 * it against ImageLoader's map to detect stale requests.
 */
package cn.evledex.subscribe.plugin.biz.image;

import android.widget.ImageView;

/**
 * Task for the queue
 */
class PhotoToLoad {
       final ImageLoader loader;    
       public String url;
        public ImageView imageView;

        public PhotoToLoad(ImageLoader loader, String url, ImageView imageView) {
            this.loader = loader;
            this.url = url;
            this.imageView = imageView;
        }
    }
