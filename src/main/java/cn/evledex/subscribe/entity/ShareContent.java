package cn.evledex.subscribe.entity;

import java.util.Map;

/**
 * What a postcard share sends: the html content, its images (local path to source) and the
 * files to attach.
 */
public class ShareContent {
	public String type;
	public String title;
	public String summary;
	public String content;
	public String imageUrl;
	public String localPath;
	public String filePath;
	public String thumbPath;
	public Map<String, String> imageMap;
}
