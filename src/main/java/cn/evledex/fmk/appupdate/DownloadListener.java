package cn.evledex.fmk.appupdate;

/**
 * Told about one download, on the download's thread: state DOWNLOADING with the percent done,
 * FAILED, or DONE with 100.
 */
public abstract class DownloadListener {
	public static final int DOWNLOADING = 0;
	public static final int FAILED = 1;
	public static final int DONE = 2;

	public abstract void onProgress(int state, int progress);
}
