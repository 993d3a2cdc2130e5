/*
 * Gives single-call access to subscription records kept by SubscribeDao. Each method opens the
 * database, makes one helper call, closes with close2 in a finally block, and returns the helper's
 * result unchanged. No exception is caught here, so helper errors reach the caller.
 */
package cn.evledex.subscribe.database;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.subscribe.model.ColumnPeriodicalInfo;

import java.util.List;

public class SubscribeDbFacade {

    SubscribeDao helper;

    public SubscribeDbFacade(Context context) {
        helper = new SubscribeDao(context);
    }

    /**
     * 清除所有订阅信息
     */
    public void clearAll() {
        // Opening happens before the try, so if openDatabase throws, close2 is not called and the
        // exception propagates.
        helper.openDatabase();

        try {
            helper.deletePeriodical();
        } finally {
            helper.close2();
        }
    }

    /**
     * 按类型清除离线信息
     *
     * @param offlineType
     */
    public void deleteByType(int offlineType) {
        helper.openDatabase();

        try {
            helper.deletePeriodicalByOfflineDownload(offlineType);
        } finally {
            helper.close2();
        }
    }

    /**
     * 按类型更新离线信息
     *
     * @param offlineType
     * @param values
     */
    public void updateByType(int offlineType, ContentValues values) {
        helper.openDatabase();

        try {
            helper.updatePeriodical(offlineType, values);
        } finally {
            helper.close2();
        }
    }

    /**
     * 根据栏目id获取相应订阅信息
     *
     * @param columnid
     * @return
     */
    public ColumnPeriodicalInfo getSubscribeColumn(int columnid) {
        helper.openDatabase();

        try {
            // The return value is computed before close2 runs; if close2 throws, its exception
            // replaces that return.
            return helper.getPeriodicalPosition(columnid);
        } finally {
            helper.close2();
        }
    }

    /**
     * 取所有订阅栏目信息
     *
     * @return
     */
    public List<String> listAllNames() {
        helper.openDatabase();

        try {
            // Returns the helper's icon-path list for all periodicals, unlike listNamesByType,
            // which passes an offline type.
            return helper.getPeriodicalIconPaths();
        } finally {
            helper.close2();
        }
    }

    /**
     * 取所有非离线订阅栏目个数
     */
    public int countItems() {
        helper.openDatabase();

        try {
            // Counts non-offline periodicals; countRecords gives the offline count.
            return helper.getNonOfflineSize();
        } finally {
            helper.close2();
        }
    }

    /**
     * 取有离线订阅栏目信息按类型
     *
     * @param offlineType 离线订阅类型
     * @return
     */
    public List<String> listNamesByType(int offlineType) {
        helper.openDatabase();

        try {
            return helper.getPeriodicalIconPaths(offlineType);
        } finally {
            helper.close2();
        }
    }

    /**
     * 取所有离线订阅栏目个数
     */
    public int countRecords() {
        helper.openDatabase();

        try {
            return helper.getOfflineDownloadSize();
        } finally {
            helper.close2();
        }
    }

}
