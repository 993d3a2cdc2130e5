/*
 * JSON parser base whose array overload always throws a JSONException, so subclasses accept only
 * the Object form unless they override that overload again.
 */
package cn.evledex.library.parser.json;

import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AbstractJsonArrayParser<T extends Model> extends JsonParser<T>{
    @Override
    public ModelList parse(JSONArray data) throws JSONException {
        throw new JSONException("Unexpected JSONArray parse type encountered.");
    }
}
