package cn.evledex.library.database.manager;

import android.database.sqlite.SQLiteDatabase;

import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.database.interfaces.IDaoManager;
import cn.evledex.library.exception.LibException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个数据库文件的连接和它的Dao实例
 */
public class DaoManager implements IDaoManager {

	private final String dbName;

	private SQLiteDatabase database;

	private final Map<Class<?>, BaseDao<?, ?>> daos = new HashMap<Class<?>, BaseDao<?, ?>>();

	public DaoManager(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * 数据库文件: 相对路径(如 data/data/包名/databases/x.db)取应用的数据库目录
	 */
	private File getDatabaseFile() {
		File file = new File(dbName);
		if (!file.isAbsolute() && ContextHolder.context != null) {
			file = ContextHolder.context.getDatabasePath(file.getName());
		}
		return file;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			File file = getDatabaseFile();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
			for (BaseDao<?, ?> dao : daos.values()) {
				dao.database = database;
			}
		}
		return database;
	}

	public synchronized SQLiteDatabase getDatabase() {
		return openDatabase();
	}

	public synchronized void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <D extends BaseDao<T, ?>, T> D getDataHelper(Class<D> daoClass, Class<T> entityClass) {
		D dao = (D) daos.get(daoClass);
		if (dao == null) {
			try {
				dao = daoClass.newInstance();
			} catch (Exception e) {
				throw new LibException("创建Dao失败!", e);
			}
			dao.init(entityClass, dbName);
			daos.put(daoClass, dao);
		} else if (dao.database == null || !dao.database.isOpen()) {
			dao.database = openDatabase();
		}
		return dao;
	}
}
