/*
 * Supplies the client id string that PushClient sends in reply to a Connack.
 */
package cn.evledex.push.v2.callback;

/*
 * id获得
 */
public interface IdProvider {
	
	public String getClientId();
}
