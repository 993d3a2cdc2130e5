/*
 * Data for one image tile: its URL, item id and size, where the size is the edge of the square
 * placeholder and later the displayed width.
 */
package cn.evledex.subscribe.view;

public class ImageItemInfo {
	private int type;
	private String url;
	private int size;

	private int itemId;

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
