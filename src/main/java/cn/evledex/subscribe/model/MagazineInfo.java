package cn.evledex.subscribe.model;

/**
 * 杂志: one row of the magazine table, or one magazine of the server's list.
 */
public class MagazineInfo {
	public int id;
	public int magId;
	public int columnId;
	public String name;
	public String magName;
	public String title;
	public String subtitle;
	public String description;
	public String categoryId;
	public String modifyDate;
	public String createDate;
	public String pinyin;
	public String imageUrl;
	public String imageFilePath;
	/** Set instead of imageFilePath by some readers. */
	public String imageFilepath;
	public String logoUrl;
	public String url;
	public String charge;
	public String payCode;
	public String contentHash;
	public String pictureFlag;
	public int feeType;
	public int feeModel;
	public int price;
	public int newData;
	public int latestColumnId;
	/** Set instead of latestColumnId by some readers. */
	public int lastestColumnId;
	public int contentType;
	public int pictureMode;
	public int status;
	public int index;
	public int kind;
}
