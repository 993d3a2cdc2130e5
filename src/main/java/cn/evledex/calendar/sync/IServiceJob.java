package cn.evledex.calendar.sync;

/**
 * 同步服务执行的任务
 */
public abstract class IServiceJob implements Runnable {

	@Override
	public abstract void run();
}
