/*
 * Availability check that PushClient calls, when one is set, after a successful connect.
 */
package cn.evledex.push.v2.callback;

/*
 * 连接成功后调用的状态检查
 */
public interface StatusChecker {
	
	public boolean isAvailable();
}
