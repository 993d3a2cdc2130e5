package cn.evledex.subscribe.entity;

/**
 * An image picked for a postcard, with the text written under it.
 */
public class SelectedImage {
	public String path;
	public String text;

	public SelectedImage(String path, String text) {
		this.path = path;
		this.text = text;
	}
}
