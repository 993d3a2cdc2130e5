/*
 * Holds app-wide calendar settings as mutable static fields. Field initializers run first, then
 * the static block replaces the debug flag with LibraryConfig.developing and three more fields
 * with values read from package meta-data through PackageUtil, so the values it assigns replace
 * the defaults written above.
 */
package cn.evledex.calendar.config;

import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;

public class CalendarConstants {

    public static boolean isDebug = false;

    /**
     * 服务器模式：开发环境、测试环境、生产环境
     */
    public static ServerMode serverMode = ServerMode.RELEASE;

    /**
     * 是否使用token方式登录
     */
    public static boolean useTokenLogin = true;

    /**
     * 是否自己控制本地提醒
     */
    public static boolean hasLocalReminder = false;


    public static int statusNone = 0;

    /**
     * Non-zero status codes run 3 to 6; 1 and 2 are not used by these constants.
     */
    public static int statusOne = 3;

    public static int statusTwo = 4;

    public static int statusThree = 5;

    public static int statusFour = 6;

    /** 每月重复 */
    public static int REPEAT_MONTH = 5;

    public static String defaultVersion = "11";

    public static int typeNone = 0;

    public static int typeOne = 1;

    public static int typeTwo = 2;

    public static int typeThree = 3;

    public static int typeFour = 4;

    public static int resultNone = 0;

    public static int resultOne = 1;

    public static int resultTwo = 2;


    public static String charset = "UTF-8";

    public static String syncAlarmAction = "cn.evledex.calendar.action.SYNC_ALARM";
    public static String syncServiceAction = "cn.evledex.calendar.action.SYNC_SERVICE";

    public static int defaultBatchSize = 20;
    public static int maxBatchSize = 50;

    static {
        isDebug = LibraryConfig.developing;

        // Replaces the default true with the use_token_login meta-data flag.
        useTokenLogin = PackageUtil.getMetaBoolean("use_token_login");

        hasLocalReminder = PackageUtil.getMetaBoolean("has_local_reminder");

        // The meta value must exactly match a ServerMode constant name (case matters); otherwise
        // valueOf throws, the error is logged and RELEASE is used.
        try {
            serverMode = Enum.valueOf(ServerMode.class, PackageUtil.getMetaData("use_server_mode"));
        } catch (Exception e) {
            serverMode = ServerMode.RELEASE;
            LogUtil.error("Constants", e);
        }
    }


}
