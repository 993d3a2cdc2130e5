package cn.evledex.calendar.upgrade.api;

import android.content.Context;

/**
 * 负责升级的类
 * 数据库升级脚本应放在单独的类中（cn.evledex.calendar.upgrade.script.*）
 */
public interface DbUpgrader {

    /** 升级数据库*/
    void upgrade(Context context);
}
