package cn.evledex.subscribe.offline.bean;

/**
 * A subscribed column (type 0) or magazine (type 1) as listed for offline download.
 */
public class SubscribeItem {
	private int id;
	private String name;
	private int type;
	private int offlineDownload;
	private int subscribed;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOfflineDownload() {
		return offlineDownload;
	}

	public void setOfflineDownload(int offlineDownload) {
		this.offlineDownload = offlineDownload;
	}

	public void setSubscribed(int subscribed) {
		this.subscribed = subscribed;
	}
}
