/*
 * Reading record with a title, content, progress, image location and item id.
 */
package cn.evledex.subscribe.model;

public class ReadInfo extends BaseEntity2 {
	
	public String title;

	public String content;

	public int progress;

	public String imageUrl;
	public String imageFilePath;
	public int itemId;
}
