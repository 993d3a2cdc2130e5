package cn.evledex.subscribe.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What is shared from an article, a postcard or a mail: texts for each channel (sms, mail, weibo,
 * WeChat), the html content and its images (imageMap: local path to source url).
 */
public class ShareInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	public String type;
	public String shareType;
	public String channel;
	public String title;
	public String shareTitle;
	public String subject;
	public String summary;
	public String text;
	public String shareText;
	public String linkText;
	public String smsContent;
	public String mailContent;
	public String content;
	public String html;
	public String htmlContent;
	public String url;
	public String link;
	public String imageUrl;
	public String imageSrc;
	public String imagePath;
	public String wxImagePath;
	public String localPath;
	public String filePath;
	public String cachePath;
	public String thumbPath;
	public String attachmentInfo;
	public Map<String, String> imageMap;
	public Map<String, String> images;
	public List<String> attachments;
	public List<String> receivers;
	public ArrayList<String> addresses;
}
