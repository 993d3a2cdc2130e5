package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 单点登录鉴权结果
 */
public class UserLoginAuthResponse implements Model {
	public String result = "";
	public String account = "";
	public String realSid = "";
	public String mailSid = "";
	public String partId = "";
}
