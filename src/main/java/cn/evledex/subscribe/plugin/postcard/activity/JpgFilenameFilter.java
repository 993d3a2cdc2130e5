/*
 * Filters directory listings to names ending in lowercase ".jpg", so "card.JPG" is rejected; the
 * directory argument is ignored.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import java.io.File;
import java.io.FilenameFilter;

class JpgFilenameFilter implements FilenameFilter {
	final MyPostcardActivity activity;

	JpgFilenameFilter(MyPostcardActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File file, String s) {
		return s.endsWith(".jpg");
	}
}
