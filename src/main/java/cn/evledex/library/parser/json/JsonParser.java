/*
 * Base for JSON parsers: a subclass turns one item into a model, and the array overload applies
 * that to each element, collecting the non-null results into a ModelList in array order.
 */
package cn.evledex.library.parser.json;

import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("rawtypes")
public abstract class JsonParser<T extends Model> implements Parser {

       @Override
       public abstract T parse(Object data);

       @SuppressWarnings("unchecked")
       public ModelList parse(JSONArray jsonItems) throws JSONException {
              ModelList resultList = new ModelList();
              for (int i = 0; i < jsonItems.length(); i++) {
                     // Each element is passed as a plain Object to the single-item parse, so
                     // nested arrays are handed to the subclass as they are.
                     T m = parse(jsonItems.get(i));
                     if (m != null)
                            resultList.add(m);
              }
              return resultList;
       }
}
