package cn.evledex.subscribe.model;

/**
 * 期刊: one issue of a magazine (a row of mag_base_info).
 */
public class MagazineItem {
	public int id;
	public int itemId;
	public int magId;
	public int magazineId;
	public int columnId;
	public String name;
	public String magName;
	public String title;
	public String description;
	public String number;
	public String pageType;
	public String size;
	public String pubDate;
	public String iconUrl;
	public String imageUrl;
	public String imageFilePath;
	/** Set instead of imageFilePath by some SubscribeDao readers. */
	public String imageFilepath;
	public String downloadTime;
	public float price;
	public float charge;
	public int pay;
	public int downState;
	public float downloadProgress;
	public int unread;
	public int newData;
	public int subscribed;
}
