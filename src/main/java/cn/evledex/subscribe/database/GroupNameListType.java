package cn.evledex.subscribe.database;

import java.util.List;

/**
 * Subclass that binds a_2 to List<String>; it only keeps the DAO.
 */
class GroupNameListType extends com.c.a.c.a_2<List<String>> {
	final SubscribeDao store;

	GroupNameListType(SubscribeDao store) {
		this.store = store;
	}
}
