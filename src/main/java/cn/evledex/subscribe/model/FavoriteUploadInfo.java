package cn.evledex.subscribe.model;

/**
 * A favourite waiting to be sent to the server: the fields of the magazine article or RSS item,
 * and the user it belongs to.
 */
public class FavoriteUploadInfo {
	public int periodicalId;
	public String title;
	public String icon;
	public String cover;
	public String author;
	public String author2;
	public String category;
	public int status;
	public int level;
	public int rank;
	public int order;
	public int count;
	public int flags;
	public long updateTime;
	public String time;
	public String url;
	public int kind;
	public int rssKind;
	public String userName;
}
