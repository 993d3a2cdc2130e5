package cn.evledex.fmk.appupdate;

/**
 * Names the local file of an update package after its download URL.
 */
public class UpdateFileUtils {

	/**
	 * The last path segment of url, without query or fragment; "update.apk" when the URL has
	 * no path.
	 */
	public static String getFileName(String url) {
		String path = url;
		for (char c : new char[] { '?', '#' }) {
			int cut = path.indexOf(c);
			if (cut >= 0) {
				path = path.substring(0, cut);
			}
		}
		int scheme = path.indexOf("://");
		if (scheme >= 0) {
			path = path.substring(scheme + 3);
		}
		String name = path.indexOf('/') < 0 ? "" : path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? "update.apk" : name;
	}
}
