/*
 * Gives callers single-call access to stored subscription columns through SubscribeDao, plus one
 * network request. Most methods follow one pattern: open the database, delegate one DAO call,
 * print any exception and close in finally, so the database is closed whether the call returns or
 * throws. On an exception they return a default: null for objects and lists, false for most
 * checks, and true for hasMagazines. getSubscribeInfo catches nothing and lets errors through.
 */
package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.request.ColumnOperationRequest;
import cn.evledex.subscribe.utils.CacheUtils;

import java.util.List;

public class SubscribeDbManager {
    Context context;
    SubscribeDao dao;

    public SubscribeDbManager(Context context) {
        this.context = context;
        dao = new SubscribeDao(context);
    }

    /**
     * Returns the stored column, or null if the query throws. The return inside try still runs the
     * finally close first.
     */
    public SubscribeInfo getMagazineById(int magazineId) {
        dao.openDatabase();
        SubscribeInfo info = null;
        try {
            return dao.queryColumnInfo(magazineId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return info;
    }

    public List<SubscribeInfo> queryMagazines(String clause, String rank) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.searchColumns(clause, rank);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    public List<ContactComparator> queryMagazinesFiltered(String category, String clause, String rank) {
        dao.openDatabase();
        List<ContactComparator> list = null;
        try {
            return dao.searchAll(category, clause, rank);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    public List<SubscribeInfo> queryMagazinesSorted(String category, String clause, boolean inverted) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.searchColumnsAndMagazines(category, clause, inverted);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    public List<SubscribeInfo> queryMagazinesByFlag(String category, boolean flag) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.searchColumnsAndMagazinesByName(category, flag);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    /**
     * Fire-and-forget: the request runs on a new thread and EmptyResponseCallback discards its
     * response, so the caller never learns the result.
     */
    public void requestMagazineDetail(Context context, String magazineId, int action, String param, String value) {
        ColumnOperationRequest request = new ColumnOperationRequest(magazineId, action, param, value, new EmptyResponseCallback(this), context);
        MagazineRequestTask task = new MagazineRequestTask(this, new RequestTask(request));
        new Thread(task).start();
    }

    /**
     * Picks the first-download flag for the rss kind or for the service kind and passes it to
     * insertColumns.
     */
    public void saveMagazines(List<SubscribeInfo> list, boolean rss) {
        boolean isFirst;

        if (rss) {
            isFirst = CacheUtils.isFirstDownloadRss(context);
        } else {
            isFirst = CacheUtils.isFirstDownloadService(context);
        }
        dao.openDatabase();
        try {
            dao.insertColumns(list, isFirst);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            // The first-download flag is marked done in finally, so it is set even if
            // insertColumns throws.
            if (rss) {
                CacheUtils.setFirstDownloadRssDone(context);
            } else {
                CacheUtils.setFirstDownloadServiceDone(context);
            }
        }
    }

    /**
     * Returns the result of the DAO's isColumnInfoEmpty check as it stands. If the query throws,
     * true is returned.
     */
    public boolean hasMagazines() {
        dao.openDatabase();
        boolean hasMagazines = true;
        try {
            return dao.isColumnInfoEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return hasMagazines;
    }

    /**
     * Returns false both when the column is absent and when the query throws.
     */
    public boolean containsMagazine(String magazineId) {
        dao.openDatabase();
        boolean flag = false;
        try {
            return dao.isColumnExists(magazineId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return flag;
    }

    /**
     * Returns what hasNewColumns reports for the given checkType, and false on error.
     */
    public boolean isSyncedFlag(boolean checkType) {
        dao.openDatabase();
        boolean synced = false;
        try {
            return dao.hasNewColumns(checkType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return synced;
    }

    /**
     * Filters by category through queryColumnsByCategory, while queryByCategory below uses
     * queryMagazinesByCategory, so the two run different DAO queries.
     */
    public List<SubscribeInfo> queryMagazinesByType(String type) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.queryColumnsByCategory(type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    /**
     * start and limit are passed through as strings; no numeric check is made here.
     */
    public List<SubscribeInfo> queryMagazinesByRange(String filter, String start, String limit) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.searchColumnsAndMagazinesByRange(filter, start, limit);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    public void updateMagazine(String subscribeCode, String path) {
        dao.openDatabase();
        try {
            dao.updateColumnImagePath(subscribeCode, path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * refresh and setVisible both delegate here, so a change to this method changes all three.
     */
    public void setSyncFlag(boolean checkType) {
        dao.openDatabase();
        try {
            dao.clearNewFlags(checkType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * Clears the "new" marks, as setSyncFlag: true for the columns outside the default category
     * (after the discovery tab was opened), false for those inside it.
     */
    public void refresh(boolean checkType) {
        setSyncFlag(checkType);
    }

    /**
     * Same as refresh: opening the column categories (true) or the service list (false) has seen
     * the new columns there.
     */
    public void setVisible(boolean checkType) {
        setSyncFlag(checkType);
    }

    /**
     * Returns the stored column ids, or null if the query throws.
     */
    public String[] getTableNames() {
        dao.openDatabase();
        String[] tables = null;
        try {
            return dao.getColumnIds();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return tables;
    }

    public List<SubscribeInfo> queryByCategory(String category) {
        dao.openDatabase();
        List<SubscribeInfo> list = null;
        try {
            return dao.queryMagazinesByCategory(category);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    /**
     * Writes s through updateColumnHotImgPath, keyed by subscribeCode.
     */
    public void updateMagazineStatus(String subscribeCode, String s) {
        dao.openDatabase();
        try {
            dao.updateColumnHotImgPath(subscribeCode, s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * condition goes unchanged to searchAllByCondition; the result is null on error.
     */
    public List<ContactComparator> queryHistory(String condition) {
        dao.openDatabase();
        List<ContactComparator> list = null;
        try {
            return dao.searchAllByCondition(condition);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
        return list;
    }

    /**
     * Writes s through updateColumnHotImgUrl, keyed by subscribeCode.
     */
    public void updateMagazineField(String subscribeCode, String s) {
        dao.openDatabase();
        try {
            dao.updateColumnHotImgUrl(subscribeCode, s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * clause holds codes joined by '|', split with an escaped regex since | is a regex
     * metacharacter. "A|B" gives [A, B], a trailing "|" adds nothing, and a leading one yields an
     * empty first code.
     */
    public void removeMagazines(String clause) {
        dao.openDatabase();
        try {
            String[] codes = clause.split("\\|");
            dao.deleteColumns(codes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
        }
    }

    /**
     * The stored column, or null when it is not stored.
     */
    public SubscribeInfo getSubscribeInfo(int columnId) {
        // Unlike getMagazineById, nothing is caught here: an exception reaches the caller after
        // finally closes the database.
        dao.openDatabase();
        try {
            return dao.queryColumnInfo(columnId);
        } finally {
            dao.closeDatabase();
        }
    }
}
