/*
 * Opens and clears named SharedPreferences files through the application Context copied into a
 * static final field when the class initializes. ReadmaApplication.appContext must already be set
 * at that moment, since the field is never read again.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.subscribe.ReadmaApplication;

/**
 * 首选项存储工具类
 */
public class SharedPrefsUtil
{
    private static final Context appContext = ReadmaApplication.appContext;

    /**
     * 获取指定的首选项类
     * 
     * @param name 首选项名称
     */
    public static SharedPreferences getPrefs( String name, int mode )
    {
        return appContext.getSharedPreferences( name, mode );
    }

    /**
     * 清除指定首选项存储的数据
     * @param name 首选项名称
     */
    public static void clearPrefs( String name, int mode )
    {
        getPrefs( name, mode ).edit().clear().commit();
    }
}
