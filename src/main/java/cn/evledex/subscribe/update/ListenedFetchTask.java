/*
 * Downloads the image described by an ImageDownloadTask and stores the outcome in its done field.
 * It then passes that same object to the optional listener, so the listener sees the result once
 * the download attempt has ended.
 */
package cn.evledex.subscribe.update;

import cn.evledex.subscribe.render.ImageDownloadTask;
import cn.evledex.subscribe.download.DownloadListener;

public class ListenedFetchTask extends NetworkRequestTask {

    private DownloadListener listener;

    protected ImageDownloadTask data;

    public ListenedFetchTask(ImageDownloadTask data) {
        super(data.imageUrl, data.filePath);
        this.data = data;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        super.run();
        data.done = succeeded;
        if (listener != null)
            listener.onDownloadResult(data);
    }
}
