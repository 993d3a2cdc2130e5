package cn.evledex.subscribe.request;

/**
 * The addresses of the subscription service. All of them are built from one base address, the
 * application's meta-data "api_base_url" when given (AppEnvironment), else DEFAULT_BASE.
 */
public class ApiUrls {

	public static final String DEFAULT_BASE = "http://mpost.mail.10086.cn/WebService/";

	public static String base;

	public static String LOGIN_URL;
	public static String UPDATE_URL;
	public static String LOG_RECORDER_URL;
	public static String SERIAL_ID_URL;
	public static String POSTCARD_DEVICE_PARAMS;
	public static String ITEM_LIST_URL;
	public static String COLUMN_ITEM_LIST_URL;
	public static String MENU_LIST_URL;
	public static String MENU_CONTENT_URL;
	public static String MAGAZINE_ITEM_LIST_URL;
	public static String MAGAZINE_ITEM_ACTION_URL;
	public static String MAGAZINE_HTML_URL;
	public static String MAGAZINE_IMG_URL;
	public static String MAGAZINE_PIC_URL;
	public static String categoryListUrl;
	public static String checkUpdateUrl;
	public static String columnIdsUrl;
	public static String columnOperationUrl;
	public static String columnQueryUrl;
	public static String subscribeUrl;
	public static String subscribeUpdateUrl;
	public static String disSubscribeUrl;
	public static String relationCheckUrl;
	public static String subscribeStatusUrl;
	public static String guideUrl;
	public static String itemContentUrl;
	public static String messageQueryUrl;
	public static String messageDetailUrl;
	public static String transactionStatusUrl;
	public static String userInfoUrl;
	public static String userVersionUrl;

	static {
		setBase(DEFAULT_BASE);
	}

	/**
	 * Points every address at the service under baseUrl (a missing trailing '/' is added).
	 */
	public static void setBase(String baseUrl) {
		base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		LOGIN_URL = base + "user/login.do";
		UPDATE_URL = base + "app/checkUpdate.do";
		LOG_RECORDER_URL = base + "log/record.do";
		SERIAL_ID_URL = base + "user/serialId.do";
		POSTCARD_DEVICE_PARAMS = base + "postcard/deviceParams.do";
		ITEM_LIST_URL = base + "biz/itemList.do";
		COLUMN_ITEM_LIST_URL = base + "column/itemList.do";
		MENU_LIST_URL = base + "biz/menuList.do";
		MENU_CONTENT_URL = base + "biz/menuContent.do";
		MAGAZINE_ITEM_LIST_URL = base + "magazine/itemList.do";
		MAGAZINE_ITEM_ACTION_URL = base + "magazine/itemAction.do";
		MAGAZINE_HTML_URL = base + "magazine/html.do";
		MAGAZINE_IMG_URL = base + "magazine/img.do";
		MAGAZINE_PIC_URL = base + "magazine/pic.do";
		categoryListUrl = base + "column/categoryList.do";
		checkUpdateUrl = base + "column/checkUpdate.do";
		columnIdsUrl = base + "column/ids.do";
		columnOperationUrl = base + "column/operation.do";
		columnQueryUrl = base + "column/query.do";
		subscribeUrl = base + "subscribe/subscribe.do";
		subscribeUpdateUrl = base + "subscribe/update.do";
		disSubscribeUrl = base + "subscribe/disSubscribe.do";
		relationCheckUrl = base + "subscribe/relationCheck.do";
		subscribeStatusUrl = base + "subscribe/status.do";
		guideUrl = base + "subscribe/guide.do";
		itemContentUrl = base + "column/itemContent.do";
		messageQueryUrl = base + "message/query.do";
		messageDetailUrl = base + "message/detail.do";
		transactionStatusUrl = base + "pay/transactionStatus.do";
		userInfoUrl = base + "user/info.do";
		userVersionUrl = base + "user/version.do";
	}
}
