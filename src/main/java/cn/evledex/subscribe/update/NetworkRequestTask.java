/*
 * Downloads the file at host into path with ImageDownloader and records the outcome in succeeded,
 * which callers read through isSucceeded() after run() returns.
 */
package cn.evledex.subscribe.update;

import cn.evledex.subscribe.request.ImageDownloader;

public class NetworkRequestTask implements Runnable {

    protected String host;

    protected String path;

    protected boolean succeeded = false;

    public NetworkRequestTask(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    @Override
    public void run() {
        try {
            new ImageDownloader().downloadFile(host, path);
            succeeded = true;
        } catch (Throwable e) {
            succeeded = false;
            e.printStackTrace();
        }
    }
}
