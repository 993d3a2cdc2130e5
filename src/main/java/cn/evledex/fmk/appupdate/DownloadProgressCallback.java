package cn.evledex.fmk.appupdate;

/**
 * A DownloadListener that shows the progress on a screen of its own.
 */
public abstract class DownloadProgressCallback extends DownloadListener {
}
