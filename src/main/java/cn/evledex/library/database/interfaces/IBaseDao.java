package cn.evledex.library.database.interfaces;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * T is the entity type, and ID is its key type, which must be Serializable.
 */
public interface IBaseDao<T, ID extends Serializable> {

	// insert
	long insert(T entity);

	// batch insert
	boolean batchInsert(List<T> list);

	// delete
	int delete(T entity);

	// batch delete
	boolean batchDelete(List<T> list);

	// update
	int update(T where, T entity);

	int update(T entity, String whereClause, String[] whereArgs);

	// query list by condition
	List<T> query(String whereClause, String[] whereArgs, Class<T> cls);

	// query list by entity, return page data.
	List<T> query(T entity, Class<T> cls, String orderBy, Integer startIndex, Integer limit);

	/**
	 * Raw SQL variant; rows come back as maps rather than entities.
	 */
	List<Map<String, Object>> query(String sql, String[] selectionArgs);

	// count by condition
	long queryCount(T entity);

	long queryCount(String selection, String[] selectionArgs);

	long getMaxId();

}
