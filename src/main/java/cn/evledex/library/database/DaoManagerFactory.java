/*
 * Returns the data access manager that the component registry holds under the name configured in
 * LibraryConfig.
 */
package cn.evledex.library.database;

import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.database.interfaces.IDaoManager;

public class DaoManagerFactory {

	public static IDaoManager getDaoManager() {
		return ComponentRegistry.getDaoManager(LibraryConfig.name);
	}

}
