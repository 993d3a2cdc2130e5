/*
 * Caches shared objects in two static synchronized maps: no-argument instances keyed by class
 * name, and DaoManagers keyed by database name. Both getters check, lock and recheck, so each key
 * gets one object even when calls run at the same time. clearAll closes every cached DaoManager's
 * database and empties both maps, so later lookups build fresh objects.
 */
package cn.evledex.library.base;

import cn.evledex.library.database.manager.DaoManager;
import cn.evledex.library.exception.LibException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于创建和缓存一些对象实例
 * 
 * @ClassName: ComponentRegistry
 */
public class ComponentRegistry
{
    /**
     * TAG
     */
    @SuppressWarnings("unused")
    private static final String TAG = ComponentRegistry.class.getSimpleName();

    /**
     * 缓存
     */
    private static Map<String, Object> objectCache = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * DaoManager缓存
     */
    private static Map<String, DaoManager> daoManagers = Collections.synchronizedMap(new HashMap<String, DaoManager>());

    /**
     * @Title: getDaoManager
     * @Description: DaoManager实例获得方式
     */
    public static DaoManager getDaoManager(String db)
    {
        // Recreates the map under the class lock if it is null; clearAll empties it but leaves it
        // non-null.
        if (daoManagers == null)
        {
            synchronized (ComponentRegistry.class)
            {
                if (daoManagers == null)
                {
                    daoManagers = Collections.synchronizedMap(new HashMap<String, DaoManager>());
                }
            }
        }

        DaoManager exists = daoManagers.get(db);
        if (exists == null)
        {
            // The unlocked read is a fast path; the second read under the map's lock keeps two
            // threads from both building a DaoManager for the same name.
            synchronized (daoManagers)
            {
                exists = daoManagers.get(db);
                if (exists == null)
                {
                    // Needs a public DaoManager(String) constructor; a failure throws LibException
                    // and caches nothing, so a later call retries.
                    exists = instantiate(DaoManager.class, new Class[] { String.class }, new Object[] { db });
                    daoManagers.put(db, exists);
                }
            }
        }

        return exists;
    }

    /**
     * @Title: getInstance
     * @Description: 得到实例
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cls)
    {
        if (objectCache == null)
        {
            synchronized (ComponentRegistry.class)
            {
                if (objectCache == null)
                {
                    objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
                }
            }
        }

        // For example, the first getInstance(Foo.class) builds a Foo, and later calls return that
        // same object until clearAll.
        Object exists = objectCache.get(cls.getName());
        if (exists == null)
        {
            synchronized (objectCache)
            {
                exists = objectCache.get(cls.getName());
                if (exists == null)
                {
                    // Needs an accessible no-argument constructor; InstantiationException and
                    // IllegalAccessException become LibException and the cache is left unchanged.
                    exists = createInstance(cls);
                    objectCache.put(cls.getName(), exists);
                }
                
            }
        }
        
        return (T)exists;
    }

    /**
     * @Title: instantiate
     * @Description: 创建对象实例
     */
    private static <T> T instantiate(Class<T> cls, Class<?>[] paramTypes, Object[] params)
    {
        try
        {
            // getConstructor matches only public constructors with exactly these parameter types,
            // and every failure is wrapped in LibException.
            return cls.getConstructor(paramTypes).newInstance(params);
        } catch (InstantiationException e)
        {
            throw new LibException("创建对象实例失败!", e);
        } catch (Exception e)
        {
            throw new LibException("创建对象实例失败!", e);
        }
    }
    
	/**
	 * @Title: createInstance
	 * @Description: 通过无参构造方法创建对象实例
	 */
	private static <T> T createInstance(Class<T> cls) {
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new LibException("创建对象实例失败!", e);
		} catch (IllegalAccessException e) {
			throw new LibException("创建对象实例失败!", e);
		}
	}


    @Override
    protected void finalize() throws Throwable
    {
        // Runs when a ComponentRegistry instance is finalized and clears the static caches that
        // all callers share.
        clearAll();
        super.finalize();
    }
    
    /**
     * @Title: clearAll
     * @Description: 清除缓存和数据库连接
     */
    public static void clearAll()
    {
        // 关闭数据库连接
        if (daoManagers != null)
        {
            // Holding the map's lock blocks getDaoManager from reading or adding entries while
            // databases close and the map is cleared.
            synchronized (daoManagers)
            {
                for (String key : daoManagers.keySet())
                {
                    daoManagers.get(key).closeDatabase();
                }
                daoManagers.clear();
            }
        }
        
        // 清空对象缓存
        if (objectCache != null)
        {
            // Cached objects are dropped, not closed.
            objectCache.clear();
        }
    }
}
