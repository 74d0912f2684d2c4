/*
 * Stores a timestamp and two process lists, "new" and "stable", in a private SharedPreferences
 * file. Each list is kept as a JSON array of strings, one per IntStringPair. serialize builds that
 * array, and readProcesses turns it back into pairs through IntStringPair.fromJson. Setters stage
 * changes on one shared editor and return this, so nothing is stored until apply().
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pe.rendarex.stats.entity.IntStringPair;

/**
 * プロセス情報を保持するデータアクセスオブジェクトです。
 */
public final class ProcessPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.process_prefs";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_NEW = "new";
	private static final String KEY_STABLE = "stable";

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	private ProcessPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	private Date getTimestamp() {
		// With no stored value the result is new Date(0), the epoch, not null.
		long timestamp = prefs.getLong(KEY_TIMESTAMP, 0);
		return new Date(timestamp);
	}
	private List<IntStringPair> getNewProcesses() {
		return readProcesses(KEY_NEW);
	}
	private List<IntStringPair> getStableProcesses() {
		return readProcesses(KEY_STABLE);
	}
	private ProcessPreferences setTimestamp(Date timestamp) {
		editor.putLong(KEY_TIMESTAMP, timestamp.getTime());
		return this;
	}
	private ProcessPreferences setNewProcesses(List<IntStringPair> processes) {
		editor.putString(KEY_NEW, serialize(processes));
		return this;
	}
	private ProcessPreferences setStableProcesses(List<IntStringPair> processes) {
		editor.putString(KEY_STABLE, serialize(processes));
		return this;
	}
	private ProcessPreferences clear() {
		editor.clear();
		return this;
	}
	public final void apply() {
		editor.apply();
	}
	private boolean hasTimestamp() {
		return prefs.contains(KEY_TIMESTAMP);
	}
	private boolean hasNewProcesses() {
		return prefs.contains(KEY_NEW);
	}
	private boolean hasStableProcesses() {
		return prefs.contains(KEY_STABLE);
	}

	/**
	 * Returns null both when the key is absent and when the stored text cannot be parsed.
	 */
	public final List<IntStringPair> readProcesses(String key) {
		List<IntStringPair> processes = null;
		String serialized = prefs.getString(key, null);
		if (serialized != null) {
			List<IntStringPair> parsed = new ArrayList<>();
			try {
				JSONArray array = new JSONArray(serialized);
				for (int index = 0, length = array.length(); index < length; index++) {
					// Each array element is a string that IntStringPair.fromJson parses on its
					// own.
					parsed.add(IntStringPair.fromJson(array.getString(index)));
				}
				// Assigned only after the whole array has parsed, so a JSONException partway
				// through leaves processes null and drops the items already read.
				processes = parsed;
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return processes;
	}
	public static String serialize(List<IntStringPair> processes) {
		JSONArray array = new JSONArray();
		for (IntStringPair process: processes) {
			// A pair with number 12 and label "abc" becomes the string "[12, abc]", which is
			// stored as one element of the outer array.
			String item = String.format("[%d, %s]", process.number, process.label);
			array.put(item);
		}
		return array.toString();
	}

	public static ProcessPreferences open(Context context) {
		return new ProcessPreferences(context);
	}
}
