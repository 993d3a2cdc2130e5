package cn.evledex.push.v2.exception;

import cn.evledex.push.v2.log.PushLog;

/*
 * push错误码，创建时记录日志
 */
public class PushException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	private final int code;
	
	public PushException(int code) {
		super("Push error " + code);
		this.code = code;
		PushLog.info("Push", "PushException:" + code);
	}
	
	public int getCode() {
		return code;
	}
}
