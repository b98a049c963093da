/*
 * In-memory store of the local backend stand-in (stubs/backend), a plain working replacement for the
 * app's servers, which can't be had here. It holds the record collections loaded from seed.json and the
 * SMS codes issued per phone number. Nothing is written back to disk: every start begins from the seed.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInStore {

	/** An issued SMS code: the area it was sent to and when. */
	public static final class SmsCode {
		public final String area;
		public final String code;
		public final long issuedAt;

		SmsCode(String area, String code, long issuedAt) {
			this.area = area;
			this.code = code;
			this.issuedAt = issuedAt;
		}
	}

	private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
	private final Map<String, SmsCode> codes = new LinkedHashMap<>();

	public StandInStore(Path seedFile) throws IOException {
		JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			List<JsonObject> records = new ArrayList<>();
			for (JsonElement r : e.getValue().getAsJsonArray()) {
				records.add(r.getAsJsonObject());
			}
			collections.put(e.getKey(), records);
		}
	}

	/** Value of a record field as text; "" when absent or null. */
	public static String text(JsonObject record, String field) {
		JsonElement v = record.get(field);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	/** True when every {field: value} pair of where equals the record's field. */
	public static boolean matches(JsonObject record, Map<String, String> where) {
		for (Map.Entry<String, String> w : where.entrySet()) {
			if (!text(record, w.getKey()).equals(w.getValue())) {
				return false;
			}
		}
		return true;
	}

	private List<JsonObject> of(String collection) {
		List<JsonObject> records = collections.get(collection);
		if (records == null) {
			throw new IllegalArgumentException("no collection '" + collection + "' in seed.json");
		}
		return records;
	}

	/** Copies of the records matching where, in store order. */
	public synchronized List<JsonObject> select(String collection, Map<String, String> where) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : of(collection)) {
			if (matches(r, where)) {
				out.add(r.deepCopy());
			}
		}
		return out;
	}

	public synchronized int count(String collection, Map<String, String> where) {
		int n = 0;
		for (JsonObject r : of(collection)) {
			if (matches(r, where)) {
				n++;
			}
		}
		return n;
	}

	/** Adds a record, giving it idField = the largest numeric id in the collection plus one. Returns the new id. */
	public synchronized String add(String collection, String idField, Map<String, String> fields) {
		List<JsonObject> records = of(collection);
		long max = 0;
		for (JsonObject r : records) {
			try {
				max = Math.max(max, Long.parseLong(text(r, idField)));
			} catch (NumberFormatException ignored) {
				// ids that are not numbers take no part in the numbering
			}
		}
		String id = String.valueOf(max + 1);
		JsonObject record = new JsonObject();
		record.addProperty(idField, id);
		for (Map.Entry<String, String> f : fields.entrySet()) {
			if (!f.getKey().equals(idField)) {
				record.addProperty(f.getKey(), f.getValue());
			}
		}
		records.add(record);
		return id;
	}

	/** Sets fields on every record matching where; returns how many records changed. */
	public synchronized int edit(String collection, Map<String, String> where, Map<String, String> fields) {
		int n = 0;
		for (JsonObject r : of(collection)) {
			if (matches(r, where)) {
				for (Map.Entry<String, String> f : fields.entrySet()) {
					r.addProperty(f.getKey(), f.getValue());
				}
				n++;
			}
		}
		return n;
	}

	/** Sets a list field on every record matching where. */
	public synchronized void putList(String collection, Map<String, String> where, String field, JsonArray list) {
		for (JsonObject r : of(collection)) {
			if (matches(r, where)) {
				r.add(field, list.deepCopy());
			}
		}
	}

	/** Removes every record matching where; returns how many were removed. */
	public synchronized int delete(String collection, Map<String, String> where) {
		int n = 0;
		for (Iterator<JsonObject> it = of(collection).iterator(); it.hasNext();) {
			if (matches(it.next(), where)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** Removes the items matching where from the list field of every record; returns how many were removed. */
	public synchronized int deleteItems(String collection, String field, Map<String, String> where) {
		int n = 0;
		for (JsonObject r : of(collection)) {
			Iterator<JsonElement> it = r.get(field) != null && r.get(field).isJsonArray() ? r.getAsJsonArray(field).iterator() : null;
			while (it != null && it.hasNext()) {
				JsonElement e = it.next();
				if (e.isJsonObject() && matches(e.getAsJsonObject(), where)) {
					it.remove();
					n++;
				}
			}
		}
		return n;
	}

	public synchronized void putCode(String tel, String area, String code) {
		codes.put(tel, new SmsCode(area, code, System.currentTimeMillis()));
	}

	public synchronized SmsCode getCode(String tel) {
		return codes.get(tel);
	}

	public synchronized void removeCode(String tel) {
		codes.remove(tel);
	}
}
