package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 共享消息列表
 */
public class MessageListResponse implements Model {
	public String code = "";
	public String summary = "";
	public int count;
	public List<MessageVar> vars;

	public static class MessageVar implements Model, Serializable {
		private static final long serialVersionUID = 1L;
		public String seqno = "";
		public String message = "";
		public String createTime = "";
		public int status;
		public int type;
	}

	@Override
	public String toString() {
		return "MessageListResponse[code=" + code + ",summary=" + summary
				+ ",count=" + count + ",vars=" + vars + "]";
	}
}
