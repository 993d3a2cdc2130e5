package cn.evledex.subscribe.database;

import java.util.List;

/**
 * Subclass that binds a_2 to List<String>; it only keeps the DAO.
 */
class ReadNameListType extends com.c.a.c.a_2<List<String>> {
	final SubscribeDao store;

	ReadNameListType(SubscribeDao store) {
		this.store = store;
	}
}
