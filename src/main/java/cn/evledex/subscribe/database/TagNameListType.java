package cn.evledex.subscribe.database;

import java.util.List;

/**
 * Subclass that binds TypeToken to List<String>; it only keeps the DAO.
 */
class TagNameListType extends com.google.gson.reflect.TypeToken<List<String>> {
	final SubscribeDao store;

	TagNameListType(SubscribeDao store) {
		this.store = store;
	}
}
