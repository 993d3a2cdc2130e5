/*
 * Receives the token and secret produced by an OAuth authorization.
 */
package cn.evledex.subscribe.utils;

public interface AuthResultCallback {

    public void onAuthResult(String oauthToken, String oauthSectret);
}
