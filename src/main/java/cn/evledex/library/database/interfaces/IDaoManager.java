package cn.evledex.library.database.interfaces;

import cn.evledex.library.database.manager.BaseDao;

/**
 * 数据库管理: 按Dao类型提供已初始化的Dao实例
 */
public interface IDaoManager {

	<D extends BaseDao<T, ?>, T> D getDataHelper(Class<D> daoClass, Class<T> entityClass);
}
