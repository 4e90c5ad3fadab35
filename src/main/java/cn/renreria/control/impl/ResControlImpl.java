/*
 * Loads strings.xml from the assets directory once, when the singleton is first built, and serves
 * its entries by the integer ids of matching fields in R.string and R.array. initRes parses the
 * file with a SAX reader that has external entities switched off. listNodes then walks the tree
 * recursively and stores string elements as single values and string-array elements as arrays in
 * mResMap. Only initRes fills the map, so an entry not loaded at construction stays missing for
 * the life of the instance, and the lookups only read it.
 */
package cn.renreria.control.impl;

import cn.renreria.control.ResControl;
import cn.renreria.core.R;
import cn.renreria.util.ConfigUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.ReflectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**资源管理
 */
public class ResControlImpl implements ResControl {

    private static final String RES_NAME = "strings.xml";

	private static ResControl mInstance;

	/**
	 * Keyed by the int read from the R field named by each element's name attribute; if two
	 * elements resolve to the same id, the later one in document order replaces the earlier.
	 */
	private Map<Integer, Resource> mResMap = new HashMap<Integer, Resource>();

	private ResControlImpl() {
		initRes();
	}

	private void initRes() {
		try {
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			String resPath = ConfigUtils.getAssetsDirPath(RES_NAME);
			Document document = reader.read(new File(resPath));
			Element root = document.getRootElement();
			this.listNodes(root);
		} catch (Exception e) {
			// Any exception during reading or walking is logged and swallowed, so the map keeps
			// whatever was stored before it and later lookups fall back to empty or null results.
			e.printStackTrace();
			LogUtils.e("error", true, e);
		}
	}

	@SuppressWarnings("unchecked")
	private void listNodes(Element node) {
		// Any element other than string or string-array is treated as a container and its children
		// are walked; recursion stops at those two kinds, so their children are read only as
		// values.
		if (!this.isString(node.getName())) {
			if (this.isStringArray(node.getName())) {
				String key = node.attributeValue("name");
				// Example: a string-array named x with items a and b is stored under the id of
				// R.array.x as the array {"a", "b"}.
				int id = ReflectUtils.getStaticFieldInt(R.array.class, key);
				List<Element> itemList = node.elements();
				List<String> strList = new ArrayList<String>();
				for(Element item : itemList) {
					strList.add(item.getText());
				}
				String[] valueArray = strList.toArray(new String[strList.size()]);
				this.putResMap(id, key, valueArray);
			} else {
				Iterator<Element> iterator = node.elementIterator();
				while (iterator.hasNext()) {
					Element e = iterator.next();
					this.listNodes(e);
				}
			}
		} else {
			String key = node.attributeValue("name");
			String value = node.getText();
			int id = ReflectUtils.getStaticFieldInt(R.string.class, key);
			this.putResMap(id, key, value);
		}
	}

	private void putResMap(int id, String key, String value) {
		this.mResMap.put(id, new Resource(key, value));
	}

	private void putResMap(int id, String key, String[] valueArray) {
		this.mResMap.put(id, new Resource(key, valueArray));
	}


	/**
	 * 获得实例
	 */
	public synchronized static ResControl getInstance() {
		if (mInstance == null) {
			mInstance = new ResControlImpl();
		}
		return mInstance;
	}

	@Override
	public String getString(int resId) {
		Resource res = this.mResMap.get(resId);
		// Unknown ids give an empty string rather than null; an id stored from a string-array has
		// no single value, so null comes back in that case.
		return res != null ? res.value : "";
	}

	@Override
	public String getString(int resId, Object... args) {
		// The stored text is the format pattern, so "%d items" with 3 gives "3 items", and an
		// unknown id formats the empty pattern to "".
		return String.format(this.getString(resId), args);
	}

    @Override
    public String[] getStringArray(int resId) {
        Resource res = this.mResMap.get(resId);
        // Returns null both for unknown ids and for ids stored as single strings.
        return res != null ? res.valueArray : null;
    }

	private boolean isString(String qName) {
		if (qName != null && qName.equals("string")) {
			return true;
		}
		return false;
	}

	private boolean isStringArray(String qName) {
		if (qName != null && qName.equals("string-array")) {
			return true;
		}
		return false;
	}


	/**
	 * One loaded entry; only the field matching the constructor used is set, either value or
	 * valueArray, and key is kept for toString.
	 */
	private class Resource {

		public String key;
		public String value;
		public String[] valueArray;


		public Resource(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public Resource(String key, String[] valueArray) {
			this.key = key;
			this.valueArray = valueArray;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("Resource{");
			sb.append("key='").append(key).append('\'');
			sb.append(", value='").append(value).append('\'');
			sb.append(", valueArray=").append(Arrays.toString(valueArray));
			sb.append('}');
			return sb.toString();
		}
	}

}
