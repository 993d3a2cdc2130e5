/*
 * Parses a JSON object whose values are all JSON arrays into one flat ModelList, handing each
 * array element to a wrapped element parser. parseObject walks the object's keys, rejects any
 * non-array value with a JSONException and passes each array to fillList. fillList appends the
 * non-null element results in array order, so entries from several keys end up in a single list.
 * parse(JSONArray) fills a fresh list from one array the same way. Failures, checked ones
 * included, leave through sneakyThrow unchanged.
 */
package cn.evledex.library.parser.json;

import java.util.Iterator;

import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParser<T extends Model> extends AbstractJsonArrayParser<ModelList<T>> {
   private JsonParser<T> elementParser;

    public JsonObjectParser(JsonParser<T> parser) {
        elementParser = parser;
    }

    @SuppressWarnings("unchecked")
    private void fillList(ModelList<T> resultList, JSONArray jsonItems) {
        try {
            int numArr = jsonItems.length();
            for (int i = 0; i < numArr; i++) {
            	T m;
                Object obj = jsonItems.get(i);
                // A nested array goes through the element parser's array overload, and its list
                // result is cast to T. Any other element is cast to JSONObject, so an element of
                // another type fails here.
                if (obj instanceof JSONArray) {
                    m = (T) elementParser.parse((JSONArray) obj);
                } else {
                    m = elementParser.parse((JSONObject)obj);
                }
                // Null results are dropped, so the list can be shorter than the array.
                if (m != null)
                    resultList.add(m);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public ModelList<T> parseObject(Object data) {
        try {
            JSONObject jobj = (JSONObject) data;
            ModelList<T> resultList = new ModelList<T>();
            @SuppressWarnings("rawtypes")
			Iterator keyIt = jobj.keys();
            while (keyIt.hasNext()) {
                Object key = keyIt.next();
                Object obj = jobj.get((String) key);
                if (obj instanceof JSONArray) {
                    JSONArray arr = (JSONArray) obj;
                    fillList(resultList, arr);
                } else {
                    // A single non-array value aborts the whole parse; entries already collected
                    // from earlier keys are not returned.
                    throw new JSONException(
                            "Could not parse data.");
                }
            }
             return resultList;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

	@Override
	public ModelList<T> parse(Object data) {
		return parseObject(data);
	}

	@Override
	public ModelList<T> parse(JSONArray data) {
		ModelList<T> resultList = new ModelList<T>();
		fillList(resultList, data);
		return resultList;
	}

	// Rethrows the given throwable unchanged, including checked exceptions
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
		throw (E) e;
	}
	
}
