/*
 * Wraps one shared Gson for converting between JSON text and objects, plus helpers that read one
 * key of a JSON object. The Gson is built when the class loads, with a deserializer that sends
 * primitive booleans through ParseUtils.parseBoolean. get chains getString and fromType: it
 * serializes the key's value back to JSON text, then parses that text as the requested type.
 */
package cn.renreria.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtils {

	private static Gson mGson;
	
	static {
		mGson = createGson();
	}
	
	private static Gson createGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(boolean.class, new JsonBooleanDeserializer());
		return builder.create();
	}
	
	/**
	 * json解析
	 * @param data 需要解析的数据
	 * @param clazz 类类型
	 */
	public static <T> T from(String data, Class<T> clazz) {
		return mGson.fromJson(data, clazz);
	}

	public static <T> T fromType(String data, Type type) {
		return mGson.fromJson(data, type);
	}
	
	public static String to(Object object) {
		return mGson.toJson(object);
	}
	
	/**
	 * Any failure returns false: malformed JSON, a root that is not an object, a missing key (get
	 * returns null, so getAsBoolean throws) or a non-boolean value. So a false result cannot be
	 * told apart from an error.
	 */
	public static boolean getBoolean(String json, String key) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(json);
			return element.getAsJsonObject().get(key).getAsBoolean();
		} catch (Exception e) {
		}
		return false;
	}
	
	public static String getString(String json, String key) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(json);
			// toString yields JSON text, so a string value keeps its quotes: {"a":"x"} with key a
			// gives "\"x\"". That is the form get needs for its re-parse.
			return element.getAsJsonObject().get(key).toString();
		} catch (Exception e) {
            e.printStackTrace();
		}
		return null;
	}

	public static <T> T get(String json, String key, Type type) {
		String data = getString(json, key);
		// A null from getString (bad JSON or missing key) ends here as null, without a parse call.
		if (CheckUtils.isEmpty(data)) {
			return null;
		}
		return fromType(data, type);
	}

	/**
	 * Registered only for boolean.class, so Boolean-typed fields keep Gson's own handling.
	 */
	private static class JsonBooleanDeserializer implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // The primitive is read as text, so JSON true and the string "true" reach
                // parseBoolean as the same input.
                String str = json.getAsJsonPrimitive().getAsString();
                boolean value = ParseUtils.parseBoolean(str);
                System.out.println("value:" + str + "  b:" + value);
                return value;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
