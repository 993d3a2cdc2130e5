package cn.evledex.library.parser.json;

import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("rawtypes")
public interface JsonParser<T extends Model> extends Parser {

       @Override
       T parse(Object data);

       /**
        * Array overload returns a list; a single value goes through parse(Object).
        */
       ModelList parse(JSONArray jsonItems) throws JSONException;
}
