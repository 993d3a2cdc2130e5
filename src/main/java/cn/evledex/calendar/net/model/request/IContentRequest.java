package cn.evledex.calendar.net.model.request;

import java.io.IOException;

/**
 * 描述  请求基类
 * */
public interface IContentRequest {
	
	/** 格式化请求为xml字符串 */
	String fmtRequestToXmlString() throws IOException;
}
