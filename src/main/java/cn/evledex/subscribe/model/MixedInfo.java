package cn.evledex.subscribe.model;

public class MixedInfo extends BaseEntity2 {
	/**
	 * Kept apart from the inherited id. Both conversions read id2.
	 */
	public int id2;
	public String title;
	public String categoryId;
	public String url;

	public String imageUrl;

	public String imageFilePath;

	public String hotImageUrl;

	public String hotImageFilePath;
	//订阅量
	public int subscribeUserCount;

	public String sourceName;

    public int offlineDownload;

	public String subscribeTime;

	public int feeType;

	public String sortKey;
	//是否推荐
	public int recommended;

    public int rank;

	public String description;

	public String createDate;

	public String modifyDate;

	public String expand;

	public String lastUpdateTime;

	public int lastItemId;

	public int sync;

	public int position;
	// 最新栏目ID
	public int latestColumnId;

	public int pictureContent;

	public int extraFlags;

	public int newData;

	public int extraCount;

	// 显示模式
	public ViewMode viewMode;

    // 过滤类型
    public FilterType filterType;

    public boolean column;

	/**
	 * Maps id2 to type, pictureContent to unreadCount and title to name. Other SubscribeInfo
	 * fields keep their defaults.
	 */
	public SubscribeInfo toSubscribeInfo() {
		SubscribeInfo subscribeInfo = new SubscribeInfo();
		subscribeInfo.type = this.id2;
		subscribeInfo.unreadCount = this.pictureContent;
		subscribeInfo.name = this.title;
		return subscribeInfo;
	}

	/**
	 * Uses id2 as the id and always sets kind to 1.
	 */
	public MagazineInfo toColumnItem() {
		MagazineInfo columnItem = new MagazineInfo();
		columnItem.id = this.id2;
		columnItem.title = this.title;
		columnItem.latestColumnId = this.latestColumnId;
        columnItem.kind = 1;
        columnItem.modifyDate = this.modifyDate;
		return columnItem;
	}

	/**
	 * Debug string that uses column-style labels.
	 */
	@Override
	public String toString() {
		return "MixedInfo [ID=" + id2 + ", TITLE=" + title + ", CATEGORYID="
				+ categoryId + ", URL=" + url + ", IMAGE_URL=" + imageUrl
				+ ", IMAGE_FILEPATH=" + imageFilePath + ", SORTKEY=" + sortKey
				+ ", POSITION=" + position + ", DESCRIPTION=" + description
				+ ", OFFLINE_DOWNLOAD=" + offlineDownload + ", LAST_ITEM_ID="
				+ lastItemId + ", SYNC=" + sync + ", SUBSCRIBE_TIME="
				+ subscribeTime + ", SUBSCRIBE_USER_COUNT="
				+ subscribeUserCount + ", LASTUPDATETIME=" + lastUpdateTime
				+ ", CREATEDATE=" + createDate + ", ISRECOMMENDED="
				+ recommended + ", RANK=" + rank + ", MODIFYDATE="
				+ modifyDate + ", HOTIMGURL=" + hotImageUrl
				+ ", HOTIMG_FILEPATH=" + hotImageFilePath + ", EXPAND="
				+ expand + ", ISPICTURECONTENT=" + pictureContent
				+ ", FEE_TYPE=" + feeType + ", NEW_DATA=" + newData + ", LASTEST_COLUMNID=" + latestColumnId
				+ ", isColumn=" + column + "]";
	}

	public String name;
	public String serviceLogo;
	public String magPictureFlag;
	public int feeModel;
	public int remindCount;
	public boolean isSubscribe;
}
