/*
 * Runs downloadToFile for one URL on the loader's pool, so the image is fetched to disk without
 * being decoded or displayed.
 */
package cn.evledex.subscribe.plugin.postcard.image;

class DownloadTask implements Runnable {
    final ImageLoader loader;
    String url;

    DownloadTask(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            loader.downloadToFile(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
