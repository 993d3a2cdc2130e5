/*
 * Loads "/assets/config.prop" from the classpath once, when the class initializes, and serves
 * trimmed values from it. A missing resource or a load error leaves the properties empty, so every
 * lookup then returns null.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件帮助类
 */
public class ConfigUtil {

    private static Properties properties;

    static {
        properties = new Properties();
        InputStream is = null;
        try {
            is = ConfigUtil.class.getResourceAsStream("/assets/config.prop");
            if (is != null) {
                properties.load(is);
            }
        } catch (Exception e) {
            LogUtil.error("ConfigUtil", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取配置信息
     * @param key   配置文件中的key值
     * @return
     */
    public static String getProperty(String key) {
        String obj = properties.getProperty(key);
        // Surrounding whitespace is removed; an absent key stays null.
        return obj == null ? obj : obj.trim();
    }


}
