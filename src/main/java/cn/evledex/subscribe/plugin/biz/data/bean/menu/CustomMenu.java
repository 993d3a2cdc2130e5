package cn.evledex.subscribe.plugin.biz.data.bean.menu;

import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;

/**
 * A first-level menu together with the number of its child menus.
 */
public class CustomMenu extends BizItemInfo {
	public int subMenuCount;
}
