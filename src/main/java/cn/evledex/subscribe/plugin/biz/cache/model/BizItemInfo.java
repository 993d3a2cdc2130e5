package cn.evledex.subscribe.plugin.biz.cache.model;

/**
 * One menu entry of a service account, as stored in biz_custom_menu. eventType 0 fetches content
 * for resourceId, 1 opens wapUrl in the browser, 2 shows the child menus (parentId == menuId).
 */
public class BizItemInfo {
	public int columnId;
	public int eventType;
	public int menuId;
	public String menuKey;
	public String menuName;
	public int menuSort;
	public int parentId;
	public int resourceId;
	public String wapUrl;
}
