/*
 * Callback that gives the application connection status codes and the client id.
 */
package cn.evledex.push.v2.callback;

/*
 * 连接状态的判断给应用层给值
 */
public interface ConnectionListener extends IdProvider {
	
	
	public void onStatusChanged(int status);
}
