package cn.evledex.framework.d;

/**
 * This is an implement of <strong>Logger</strong> based on Console
 */
public class ConsoleLogger extends Logger {

	public ConsoleLogger() {
		super();
	}
	
	/**
	 * Produces "[level][tag]msg", e.g. level DEBUG, tag "A", msg "b" gives "[DEBUG][A]b".
	 */
	private String formatMessage(String level,String tag,String msg) {
		return String.format("[%s][%s]%s", level,tag,msg);		
	}

	/**
	 * Prints the message to the console with the DEBUG prefix
	 * <p>
	 * Please use the next code format when call this method
	 * <p><pre class="prettyprint">Logger.getInstance().log(CLASS_NAME + "->Method()", "Message");</pre>
	 */
	@Override
	public void log(String tag, String msg) {		
		// Every call uses the DEBUG prefix whatever level the logger holds.
		System.out.println(formatMessage("DEBUG",tag,msg));
	}

}
