/*
 * Parses the square's calendar-list reply into a CalendarSquareCalendarResponse holding code,
 * summary, count and the table rows as CalendarSquare objects mapped by Gson. Any exception inside
 * the try is logged, and parsing stops where it failed; whatever was filled in so far is returned.
 * A null input gives a null response. A non-JSONObject input fails the cast before the try and is
 * not caught.
 */
package cn.evledex.calendar.parsers;

import android.util.Log;

import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse.CalendarSquare;
import cn.evledex.library.parser.json.AbstractJsonArrayParser;
import cn.evledex.library.parser.json.JsonObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场查看日历列表解析类
 */
public class CalendarSquareCalendarParser extends AbstractJsonArrayParser<CalendarSquareCalendarResponse> {

    private static final String TAG = "CalendarSquareCalendarParser";

    @Override
    public CalendarSquareCalendarResponse parse(Object object) {
        JSONObject json = (JSONObject) object;
        CalendarSquareCalendarResponse response = new CalendarSquareCalendarResponse();
        List<CalendarSquare> calendarSquares = new ArrayList<CalendarSquare>();
        // The null branch below returns null, so callers must check the response itself before
        // reading its fields.
        if (json != null) {
            try {
                if (json.has("code")) {
                    response.code = json.getString("code");
                }
                if (json.has("summary")) {
                    response.summary = json.getString("summary");
                }
                // There is no has check here; optJSONObject alone skips a var that is missing or
                // not an object.
                if (json.optJSONObject("var") != null) {
                    json = json.getJSONObject("var");
                    if (json.has("count")) {
                        response.count = json.getInt("count");
                    }
                    if (json.has("table")) {
                        calendarSquares.addAll(new JsonObjectParser<CalendarSquare>(new CalendarSquareParser()).parse(json.getJSONArray("table")));
                    }
                }
            } catch (Exception e) {
                // Execution then falls through to the assignment below. If count is not numeric,
                // for example, getInt throws, table is never read, and the list stays empty while
                // code and summary are kept.
                Log.e(TAG, e.getMessage());
            }
            // Set on every non-null path, so a non-null response always carries a list, possibly
            // empty.
            response.calendarSquares = calendarSquares;
        } else {
            response = null;
        }
        return response;
    }


    final class CalendarSquareParser extends AbstractJsonArrayParser<CalendarSquare> {
        @Override
        public CalendarSquare parse(Object object) {
            JSONObject json = (JSONObject) object;
            CalendarSquare vars = new CalendarSquare();
            com.google.gson.Gson gson2 = new com.google.gson.Gson();
            // Each row becomes a fresh CalendarSquare from Gson, with a new Gson created per row.
            vars = gson2.fromJson(json.toString(), CalendarSquare.class);

            return vars;
        }

    }
}
