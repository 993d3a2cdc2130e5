/*
 * Abstract base for loggers: subclasses implement log, and each one reads its level from
 * LoggerState when it is constructed.
 */
package cn.evledex.framework.d;

/**
 * <pre class="prettyprint">
 Logger.getInstance().log(TAG,MESSAGE);
 </pre>
 */
public abstract class Logger {

    private static Logger instance = null;
    protected int level;

    /**
     * 初始化
     */
    protected Logger() {
        super();
        level = LoggerState.getInstance().getLevel();
    }

    public static Logger getInstance() {
        // Returns instance when it is set, otherwise a newly constructed ConsoleLogger.
        return instance == null ? new ConsoleLogger() : instance;
    }


    public abstract void log(String tag, String msg);


}
