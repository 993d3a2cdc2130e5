package cn.evledex.library.parser.xml;

import cn.evledex.library.model.Model;
import cn.evledex.library.parser.typed.AbstractXmlParser;

/**
 * XML解析器
 */
public abstract class XmlParser<T extends Model> extends AbstractXmlParser<T> {
}
