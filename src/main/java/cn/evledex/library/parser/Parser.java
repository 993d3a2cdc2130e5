/*
 * Contract for turning an untyped data object into a Model of type T.
 */
package cn.evledex.library.parser;

import cn.evledex.library.model.Model;

public interface Parser<T extends Model> {

	T parse(Object data);
}
