package cn.evledex.framework.net;

/**
 * A request that runs synchronously on the caller's thread.
 */
public interface HttpTask {
	void execute();
}
