package cn.evledex.library.parser.json;

import java.util.Iterator;

import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts an object whose every value is an array, and flattens all their elements into one list.
 */
public class JsonObjectParser extends AbstractJsonArrayParser {
   private JsonParser<? extends Model> elementParser;

    public JsonObjectParser(JsonParser<? extends Model> parser) {
        elementParser = parser;
    }

    /**
     * Nested arrays go to the element parser's array overload; any other element is cast to
     * JSONObject, so a primitive element fails the cast. Null results are skipped.
     */
    private void fillList(ModelList resultList, JSONArray jsonItems) {
        try {
            int numArr = jsonItems.length();
            for (int i = 0; i < numArr; i++) {
            	Model m;
                Object obj = jsonItems.get(i);
                if (obj instanceof JSONArray) {
                    m = elementParser.parse((JSONArray) obj);
                } else {
                    m = elementParser.parse((JSONObject)obj);
                }
                if (m != null)
                    resultList.add(m);
            }
        } catch (Throwable e) {
            // Rethrows unchanged, so JSONException escapes undeclared and unwrapped.
            throw sneakyThrow(e);
        }
    }

    public ModelList<Model> parseObject(Object data) {
        try {
            // Input that is not a JSONObject fails here with ClassCastException.
            JSONObject jobj = (JSONObject) data;
            ModelList<Model> resultList = new ModelList<Model>();
            @SuppressWarnings("rawtypes")
			Iterator keyIt = jobj.keys();
            while (keyIt.hasNext()) {
                Object key = keyIt.next();
                Object obj = jobj.get((String) key);
                // A single non-array value aborts the whole parse; partial results are discarded.
                if (obj instanceof JSONArray) {
                    JSONArray arr = (JSONArray) obj;
                    fillList(resultList, arr);
                } else {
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
	public Model parse(Object data) {
		return parseObject(data);
	}

	@Override
	public ModelList parse(JSONArray data) {
		ModelList resultList = new ModelList();
		fillList(resultList, data);
		return resultList;
	}

	// Rethrows the given throwable unchanged, including checked exceptions
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
		throw (E) e;
	}
	
}
