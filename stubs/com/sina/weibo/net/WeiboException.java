// Stand-in for com.sina.weibo.net.WeiboException of the Sina Weibo SDK (no registry serves it): the
// checked error of a Weibo request.
package com.sina.weibo.net;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(Exception cause) {
        super(cause);
    }
}
