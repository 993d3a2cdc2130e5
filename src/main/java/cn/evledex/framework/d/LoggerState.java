package cn.evledex.framework.d;

/**
 * This class contain LogLevel
 */
public class LoggerState {
	/**
	 * Created once in the static initializer, so all callers share one level holder.
	 */
	private static final LoggerState INSTANCE;
	private int level;

	static {
		INSTANCE = new LoggerState();		
	};

	private LoggerState() {
		super();
	}

	/**
	 * @return instance of LoggerState
	 */
	public static final LoggerState getInstance() {
		return INSTANCE;
	}

	/**
	 * @return log level
	 * @see Logger
	 */
	public int getLevel() {
		return level;
	}
	
}
