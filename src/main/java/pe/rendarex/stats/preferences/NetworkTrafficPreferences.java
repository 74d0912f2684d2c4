/*
 * Stores traffic figures as LongPair values serialized to JSON strings in a private
 * SharedPreferences file. There is one entry under "_total", one under "_mobile", and one per app
 * key. Reads parse the stored string back with LongPair.fromJson. Writes are staged on one shared
 * editor and return this for chaining until apply() commits them.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import pe.rendarex.stats.entity.LongPair;

public final class NetworkTrafficPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.network_traffic_prefs";
	private static final String TOTAL_KEY = "_total";
	private static final String MOBILE_KEY = "_mobile";

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	private NetworkTrafficPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	private LongPair getTotal() {
		return readTraffic(TOTAL_KEY);
	}
	private LongPair getMobile() {
		return readTraffic(MOBILE_KEY);
	}
	private LongPair getTraffic(String key) {
		return readTraffic(key);
	}
	private Map<String, LongPair> getAppTraffic() {
		Map<String, LongPair> result = new HashMap<>();
		for (String key: prefs.getAll().keySet()) {
			// Every key except the two reserved ones is treated as an app entry, so an app key
			// equal to "_total" or "_mobile" would not appear in this map.
			if (!key.equals(TOTAL_KEY) && !key.equals(MOBILE_KEY)) {
				result.put(key, readTraffic(key));
			}
		}
		return result;
	}
	private NetworkTrafficPreferences setTotal(LongPair traffic) {
		editor.putString(TOTAL_KEY, traffic.toJson());
		return this;
	}
	private NetworkTrafficPreferences setMobile(LongPair traffic) {
		editor.putString(MOBILE_KEY, traffic.toJson());
		return this;
	}
	private NetworkTrafficPreferences putTraffic(String key, LongPair traffic) {
		editor.putString(key, traffic.toJson());
		return this;
	}
	private NetworkTrafficPreferences putAllTraffic(Map<String, LongPair> trafficMap) {
		for (Map.Entry<String, LongPair> entry: trafficMap.entrySet()) {
			// Each value is serialized on its own; entries already in the file but absent from the
			// map are kept.
			editor.putString(entry.getKey(), entry.getValue().toJson());
		}
		return this;
	}
	private NetworkTrafficPreferences clear() {
		// On apply, the clear is done before any staged puts, whatever the call order.
		editor.clear();
		return this;
	}
	public final void apply() {
		editor.apply();
	}
	private boolean hasTotal() {
		return prefs.contains(TOTAL_KEY);
	}
	private boolean hasMobile() {
		return prefs.contains(MOBILE_KEY);
	}
	private boolean hasTraffic(String key) {
		return prefs.contains(key);
	}

	/**
	 * Returns null when the key is absent; otherwise returns whatever LongPair.fromJson builds
	 * from the stored string.
	 */
	public final LongPair readTraffic(String key) {
		LongPair traffic = null;
		String serialized = prefs.getString(key, null);
		if (serialized != null) {
			traffic = LongPair.fromJson(serialized);
		}
		return traffic;
	}

	public static NetworkTrafficPreferences open(Context context) {
		return new NetworkTrafficPreferences(context);
	}
}
