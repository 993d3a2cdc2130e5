// Stand-in for com.sina.weibo.net.Token of the Sina Weibo SDK (no registry serves it): an OAuth
// token as the code passes it around; no real account.
package com.sina.weibo.net;

public class Token {
}
