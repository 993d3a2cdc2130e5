package cn.evledex.subscribe.database;

import java.util.List;

/**
 * Subclass that binds TypeToken to List<String>; it only keeps the DAO.
 */
class StringListTypeFive extends com.google.gson.reflect.TypeToken<List<String>> {
	final SubscribeDao store;

	StringListTypeFive(SubscribeDao store) {
		this.store = store;
	}
}
