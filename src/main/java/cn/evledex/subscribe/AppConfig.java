package cn.evledex.subscribe;

/**
 * The build this program runs as: version, distribution channel, environment ("release" or a
 * test environment) and build description. Filled in by AppEnvironment at start.
 */
public class AppConfig {
    public static String versionName = "";
    public static String channelName = "";
    public static String envirName = "release";
    public static String buildInfo = "";
}
