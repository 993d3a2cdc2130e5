/*
 * Serializable image entry holding a URL and a description.
 */
package cn.evledex.subscribe.model;

import java.io.Serializable;

public class ContentImageItem implements Serializable {

	public String description;
	public String imageUrl;

	public ContentImageItem() { }

	public ContentImageItem(String imageUrl, String description) {
		super();
		// Only this constructor rejects a null URL; the no-argument constructor leaves imageUrl
		// null.
		if (imageUrl == null) {
			throw new IllegalArgumentException("imageUrl can't be null");
		}
		this.imageUrl = imageUrl;
		this.description = description;
	}

	@Override
	public String toString() {
		return "ContentImageItem [imageUrl=" + imageUrl + ", description="
				+ description + "]";
	}
}
