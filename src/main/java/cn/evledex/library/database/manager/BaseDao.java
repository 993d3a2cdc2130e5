package cn.evledex.library.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;
import cn.evledex.library.database.interfaces.IBaseDao;
import cn.evledex.library.exception.LibException;
import cn.evledex.library.util.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dao基类: 按实体上的@DbTables/@DbFields注解把实体映射到表
 */
public abstract class BaseDao<T, ID extends Serializable> implements IBaseDao<T, ID> {

	private static final String TAG = "BaseDao";

	protected SQLiteDatabase database;

	protected Class<T> clazz;

	/**
	 * 建表语句
	 */
	protected abstract String getCreateTableSql();

	/**
	 * 表名, 默认取实体的@DbTables
	 */
	public String getTableName() {
		DbTables table = clazz.getAnnotation(DbTables.class);
		return table != null ? table.tableName() : clazz.getSimpleName();
	}

	/**
	 * 初始化: 打开数据库并建表
	 * 
	 * @param clazz 实体类型
	 * @param tag 数据库名
	 */
	public boolean init(Class<T> clazz, String tag) {
		this.clazz = clazz;
		this.database = ComponentRegistry.getDaoManager(tag).getDatabase();
		createTable();
		return checkDbStatus();
	}

	public void createTable() {
		if (checkDbStatus()) {
			database.execSQL(getCreateTableSql());
		}
	}

	protected boolean checkDbStatus() {
		return database != null && database.isOpen();
	}

	@Override
	public long insert(T entity) {
		if (!checkDbStatus()) {
			return -1;
		}
		return database.insert(getTableName(), null, toValues(entity));
	}

	@Override
	public boolean batchInsert(List<T> list) {
		if (!checkDbStatus()) {
			return false;
		}
		try {
			database.beginTransaction();
			for (T entity : list) {
				if (database.insert(getTableName(), null, toValues(entity)) == -1) {
					return false;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	@Override
	public int delete(T entity) {
		Field key = getKeyField(entity.getClass());
		return delete(getColumnName(key) + "=?", new String[] { String.valueOf(getValue(key, entity)) });
	}

	public int delete(String whereClause, String[] whereArgs) {
		if (!checkDbStatus()) {
			return 0;
		}
		return database.delete(getTableName(), whereClause, whereArgs);
	}

	@Override
	public boolean batchDelete(List<T> list) {
		if (!checkDbStatus()) {
			return false;
		}
		try {
			database.beginTransaction();
			for (T entity : list) {
				delete(entity);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * 按where的主键更新为entity的值
	 */
	@Override
	public int update(T where, T entity) {
		Field key = getKeyField(where.getClass());
		return update(entity, getColumnName(key) + "=?", new String[] { String.valueOf(getValue(key, where)) });
	}

	@Override
	public int update(T entity, String whereClause, String[] whereArgs) {
		if (!checkDbStatus()) {
			return 0;
		}
		return database.update(getTableName(), toValues(entity), whereClause, whereArgs);
	}

	/**
	 * 查询: sql为完整的select语句, 或为where条件
	 */
	@Override
	public List<T> query(String sql, String[] selectionArgs, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (!checkDbStatus()) {
			return list;
		}
		if (!sql.trim().toLowerCase().startsWith("select")) {
			sql = "SELECT * FROM " + getTableName() + " WHERE " + sql;
		}
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor, cls));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 按entity中非空的字符串字段等值查询, 分页
	 */
	@Override
	public List<T> query(T entity, Class<T> cls, String orderBy, Integer startIndex, Integer limit) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(entity, args);
		StringBuilder sql = new StringBuilder("SELECT * FROM " + getTableName());
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit != null) {
			sql.append(" LIMIT ").append(limit.intValue());
			if (startIndex != null) {
				sql.append(" OFFSET ").append(startIndex.intValue());
			}
		}
		return query(sql.toString(), args.toArray(new String[args.size()]), cls);
	}

	@Override
	public List<Map<String, Object>> query(String sql, String[] selectionArgs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (!checkDbStatus()) {
			return list;
		}
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER:
						row.put(cursor.getColumnName(i), cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row.put(cursor.getColumnName(i), cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_NULL:
						row.put(cursor.getColumnName(i), null);
						break;
					default:
						row.put(cursor.getColumnName(i), cursor.getString(i));
					}
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public long queryCount(T entity) {
		List<String> args = new ArrayList<String>();
		String where = buildWhere(entity, args);
		return queryCount(where.length() > 0 ? where : null, args.toArray(new String[args.size()]));
	}

	@Override
	public long queryCount(String selection, String[] selectionArgs) {
		if (!checkDbStatus()) {
			return 0;
		}
		String sql = "SELECT COUNT(*) FROM " + getTableName() + (selection != null ? " WHERE " + selection : "");
		return longForQuery(sql, selectionArgs);
	}

	@Override
	public long getMaxId() {
		if (!checkDbStatus()) {
			return 0;
		}
		return longForQuery("SELECT MAX(" + getColumnName(getKeyField(clazz)) + ") FROM " + getTableName(), null);
	}

	private long longForQuery(String sql, String[] args) {
		Cursor cursor = database.rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private String buildWhere(T entity, List<String> args) {
		StringBuilder where = new StringBuilder();
		for (Field field : getFields(entity.getClass())) {
			Object value = getValue(field, entity);
			if (field.getType() == String.class && value != null && ((String) value).length() > 0) {
				if (where.length() > 0) {
					where.append(" AND ");
				}
				where.append(getColumnName(field)).append("=?");
				args.add((String) value);
			}
		}
		return where.toString();
	}

	/**
	 * 实体及其父类上标注了@DbFields的字段
	 */
	private static List<Field> getFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(DbFields.class) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isAutoIncrement(Field field) {
		return "true".equalsIgnoreCase(field.getAnnotation(DbFields.class).autoIncrement());
	}

	private static String getColumnName(Field field) {
		String name = field.getAnnotation(DbFields.class).columnName();
		return name.length() > 0 ? name : field.getName();
	}

	private static Field getKeyField(Class<?> cls) {
		for (Field field : getFields(cls)) {
			if (isAutoIncrement(field)) {
				return field;
			}
		}
		throw new LibException(cls.getName() + " has no autoIncrement field");
	}

	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new LibException("读取字段失败!", e);
		}
	}

	/**
	 * 实体转为表记录, 自增主键不写入
	 */
	private ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		for (Field field : getFields(entity.getClass())) {
			if (isAutoIncrement(field)) {
				continue;
			}
			String column = getColumnName(field);
			Object value = getValue(field, entity);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Integer) {
				values.put(column, (Integer) value);
			} else if (value instanceof Long) {
				values.put(column, (Long) value);
			} else if (value instanceof Boolean) {
				values.put(column, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Double) {
				values.put(column, (Double) value);
			} else if (value instanceof Float) {
				values.put(column, (Float) value);
			} else if (value instanceof Short) {
				values.put(column, (Short) value);
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	/**
	 * 当前行转为实体, 表中没有的字段保持默认值
	 */
	private T fromCursor(Cursor cursor, Class<T> cls) {
		T entity;
		try {
			entity = cls.newInstance();
		} catch (Exception e) {
			throw new LibException("创建实体失败!", e);
		}
		for (Field field : getFields(cls)) {
			int index = cursor.getColumnIndex(getColumnName(field));
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Class<?> type = field.getType();
			try {
				if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else if (type == float.class || type == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (type == short.class || type == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (type == String.class) {
					field.set(entity, cursor.getString(index));
				}
			} catch (IllegalAccessException e) {
				throw new LibException("写入字段失败!", e);
			}
		}
		return entity;
	}
}
