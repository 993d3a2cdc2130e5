/*
 * Brings an existing calendar database up to schema version 3. upgrade reads the stored version
 * and copies the database file to a "_bak" sibling. It then runs the version 2 and version 3
 * script lists from DbUpgradeScripts in order. On success the version is set to 3 and the copy is
 * deleted. On a script failure the database is closed, the copy is written back over it and the
 * database is reopened. All backup helpers build the backup path the same way, as dbPath plus
 * "_bak".
 */
package cn.evledex.calendar.upgrade.impl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.FileUtil;
import cn.evledex.library.util.StringUtil;

import cn.evledex.calendar.upgrade.api.DbUpgrader;
import cn.evledex.calendar.upgrade.script.DbUpgradeScripts;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DbUpgraderImpl implements DbUpgrader{

    /**
     * 执行数据库升级脚本，出错返回false
     * */
    private boolean executeScripts(SQLiteDatabase db, List<String> scripts)  {
        // A null list counts as success. Statements run one at a time with no transaction, so a
        // failure at the third statement leaves the first two applied; upgrade relies on the file
        // backup to undo them.
        if(scripts != null){
            for (String script:scripts) {
                try{
                    db.execSQL(script);
                }catch(SQLException e){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 备份数据库
     * */
    private boolean backupDatabase(String dbPath) {
        File dbFile = new File(dbPath);
        File bakFile = new File(dbPath + "_bak");
        try {
            FileUtil.copyFile(dbFile, bakFile);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 还原备份
     * */
    private boolean restoreBackup(String dbPath) {
        File dbFile = new File(dbPath);
        File bakFile = new File(dbPath + "_bak");
        try {
            FileUtil.copyFile(bakFile, dbFile);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除备份文件
     * */
    private boolean deleteBackup(String dbPath){
        // Returns false both when no backup exists and when the delete fails.
        File bakFile = new File(dbPath + "_bak");
        if(bakFile.exists()){
            return bakFile.delete();
        }
        return false;
    }

    /**
     * 升级日历
     * */
    @Override
    public void upgrade(Context ctx) {
        LogUtil.verbose("UpgradeManager", "upgrade database.");

        // This one string is both the file path checked below and the key passed to
        // ComponentRegistry.getDaoManager.
        String dbPath = LibraryConfig.name;
        if(StringUtil.isEmpty(dbPath))
            //数据库路径为空, 不需要升级
            return;

        if(!new File(dbPath).exists()){
            //新安装时直接设置版本即可
            SQLiteDatabase cdb = ComponentRegistry.getDaoManager(dbPath).getDatabase();
            cdb.setVersion(3);
            return;
        }

        SQLiteDatabase sdb = ComponentRegistry.getDaoManager(dbPath).getDatabase();
        int version = sdb.getVersion();
        if(version == 3){
            //当前已是新的,不需要升级
            return;
        }

        //清理备份,执行备份
        boolean upgradePass = true;
        // Removes a copy left from an earlier run, so the backup taken next reflects the current
        // file.
        deleteBackup(dbPath);
        if(!backupDatabase(dbPath))
            //备份失败,放弃升级
            return;

        // The steps chain: version 1 runs both script sets, and version 2 runs only the version 3
        // set. If the version 2 set fails, version stays 1 and the version 3 set is skipped. Any
        // other stored value runs no scripts and still reaches setVersion(3).
        if(version == 1) {
            upgradePass &= executeScripts(sdb, DbUpgradeScripts.getVersion2Scripts());
            if(upgradePass)
                version = 2;
        }

        if(version == 2)
            upgradePass &= executeScripts(sdb, DbUpgradeScripts.getVersion3Scripts());

        if(upgradePass){
            //更新数据库版本
            sdb.setVersion(3);
            //删除备份
            deleteBackup(dbPath);
        }else{
            //还原数据库
            ComponentRegistry.getDaoManager(dbPath).closeDatabase();
            restoreBackup(dbPath);
            ComponentRegistry.getDaoManager(dbPath).openDatabase();
        }
    }
}
