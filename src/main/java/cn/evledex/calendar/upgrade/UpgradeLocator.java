/*
 * Hands out the database upgrader by asking ComponentRegistry for its DbUpgraderImpl instance
 * instead of constructing one.
 */
package cn.evledex.calendar.upgrade;

import cn.evledex.library.base.ComponentRegistry;

import cn.evledex.calendar.upgrade.api.DbUpgrader;
import cn.evledex.calendar.upgrade.impl.DbUpgraderImpl;

/**
 * 升级类定位器
 */
public class UpgradeLocator {
    public static DbUpgrader getUpgrader(){
        return ComponentRegistry.getInstance(DbUpgraderImpl.class);
    }
}
