package cn.evledex.library.parser.typed;

import cn.evledex.library.parser.Parser;

/**
 * 返回对象为Model对象
 */
@SuppressWarnings("rawtypes")
public interface TypedParser extends Parser {
}
