package com.evledex.thinkmail.lib;

/**
 * Shortcut to the application context holder and the theme set in AppConfig.
 */
public class App {
    public static AppConfig.AppContextHolder instance;

    public static Theme getAppTheme() {
        return AppConfig.getTheme();
    }
}
