package cn.evledex.fmk.appupdate;

import android.os.Environment;

import java.io.File;

/**
 * Where an update package is kept: the update folder on external storage.
 */
public class UpdateUrlUtils {

	public static File getUpdateDir() {
		return new File(Environment.getExternalStorageDirectory(), "appupdate");
	}

	/**
	 * The path the package downloaded from url is saved at.
	 */
	public static String toApkPath(String url) {
		return new File(getUpdateDir(), UpdateFileUtils.getFileName(url)).getAbsolutePath();
	}
}
