/*
 * Base for the push reminder handlers: handle runs a subclass's process, which fills the protected
 * fields from a RemindInfo, then showNotification, which reads them to build the alert. Subclasses
 * share the context given at construction, and enabled starts true.
 */
package cn.evledex.push.remind;

import android.content.Context;
import android.text.TextUtils;

import cn.evledex.framework.digest.TextCodec;

public abstract class RemindTask {
	protected int type = -1;		///< 提醒类型
	protected int columnId = 0;		///< 栏目id
	protected int position = 0;
	
	protected String title = null;	///< 标题
	protected String content = null;///< 内容
	protected boolean enabled = false;
	protected int priority = 0;
	protected Context context;
	
	public RemindTask(Context context) {
		this.context = context;
		this.enabled = true;
	}
	public abstract int process(RemindInfo ri);	///< 处理提醒消息
	public void setType(int type) {
		this.type = type;
	}
	public void handle(RemindInfo ri) {
		process(ri);
		showNotification();
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public abstract void showNotification();
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns an empty string for empty input or when decoding fails; otherwise it reads the
	 * TextCodec-decoded bytes as UTF-8.
	 */
	public String decodeText(String content_str) {
		String return_content = "";
		if (!TextUtils.isEmpty(content_str)) {
			try {
				return_content = new String(TextCodec.decode(content_str), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return return_content;
	}
}
