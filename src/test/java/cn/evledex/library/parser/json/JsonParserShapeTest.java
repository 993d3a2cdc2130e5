package cn.evledex.library.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.parsers.MessageListParser;
import cn.evledex.library.model.Model;
import cn.evledex.library.model.ModelList;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonParserShapeTest {

	static class Item implements Model {
		String name;
	}

	static class ItemParser extends JsonParser<Item> {
		@Override
		public Item parse(Object data) {
			JSONObject json = (JSONObject) data;
			if (json.optBoolean("skip")) {
				return null;
			}
			Item item = new Item();
			item.name = json.optString("name");
			return item;
		}
	}

	/** A calendar parser of the first commit fills its list through JsonObjectParser<T>. */
	@Test
	public void messageListParserFillsVarsFromTable() throws Exception {
		JSONObject json = new JSONObject("{\"code\":\"S_OK\",\"var\":{\"count\":2,\"table\":["
				+ "{\"seqno\":\"11\",\"message\":\"hello\",\"status\":0},"
				+ "{\"seqno\":\"12\",\"message\":\"bye\",\"status\":1}]}}");

		MessageListResponse response = new MessageListParser().parse(json);

		assertEquals("S_OK", response.code);
		assertEquals(2, response.count);
		assertEquals(2, response.vars.size());
		assertEquals("11", response.vars.get(0).seqno);
		assertEquals("bye", response.vars.get(1).message);
		assertEquals(1, response.vars.get(1).status);
	}

	@Test
	public void arrayParseKeepsOrderAndSkipsNullResults() throws Exception {
		JSONArray array = new JSONArray("[{\"name\":\"a\"},{\"skip\":true},{\"name\":\"c\"}]");

		List<Item> items = new JsonObjectParser<Item>(new ItemParser()).parse(array);

		assertEquals(2, items.size());
		assertEquals("a", items.get(0).name);
		assertEquals("c", items.get(1).name);
	}

	@Test
	public void objectParseFlattensEveryArrayValue() throws Exception {
		JSONObject json = new JSONObject("{\"x\":[{\"name\":\"a\"}],\"y\":[{\"name\":\"b\"},{\"name\":\"c\"}]}");

		ModelList<Item> items = new JsonObjectParser<Item>(new ItemParser()).parse((Object) json);

		assertEquals(3, items.size());
	}

	@Test
	public void objectParseRejectsNonArrayValue() throws Exception {
		JSONObject json = new JSONObject("{\"x\":[{\"name\":\"a\"}],\"y\":5}");
		try {
			new JsonObjectParser<Item>(new ItemParser()).parse((Object) json);
			fail("a non-array value must abort the parse");
		} catch (Exception e) {
			assertTrue(e instanceof JSONException);
		}
	}

	@Test(expected = JSONException.class)
	public void abstractArrayParserRejectsArrays() throws Exception {
		new AbstractJsonArrayParser<Item>() {
			@Override
			public Item parse(Object data) {
				return new Item();
			}
		}.parse(new JSONArray("[]"));
	}
}
