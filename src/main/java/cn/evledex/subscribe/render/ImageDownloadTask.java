/*
 * Carries one image fetch: item, column, URL, target path and outcome.
 */
package cn.evledex.subscribe.render;

public class ImageDownloadTask {
	public boolean done;
	public int columnId;
	public int itemId;
	public String imageUrl;
	public String filePath;
	public boolean flagged;
}
