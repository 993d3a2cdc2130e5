// Stand-in for com.sina.weibo.net.WeiboParameters of the Sina Weibo SDK (no registry serves it):
// request parameters as the code passes them around.
package com.sina.weibo.net;

public class WeiboParameters {
}
