/*
 * Stores one JSON object per service ID in a private SharedPreferences file, alongside a
 * "_version" integer that records the storage format. On construction, any version other than 1
 * causes every entry to be rewritten from a bare user ID string into a JSON object holding
 * "service_id" and "user_id". After that rewrite the version is set to 1. getConnections parses
 * each stored string back into a JSONObject.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceConnectionPreferences {

	private static final int CURRENT_VERSION = 1;
	private static final String PREFS_NAME = "pe.rendarex.stats.service_connection_prefs";
	private static final String KEY_VERSION = "_version";

	public SharedPreferences prefs;

	public ServiceConnectionPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		migrateToCurrentVersion();
	}

	public final Map<String, JSONObject> getConnections() {
		Map<String, JSONObject> connections = new HashMap<>();
		Map<String, ?> map = prefs.getAll();
		// Drops the version entry so it is not parsed as a connection.
		map.remove(KEY_VERSION);
		for (String serviceId: map.keySet()) {
			try {
				JSONObject json = new JSONObject(map.get(serviceId).toString());
				connections.put(serviceId, json);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return connections;
	}
	private void saveConnection(String serviceId, JSONObject connection) {
		prefs.edit().putString(serviceId, connection.toString()).apply();
	}
	private boolean hasConnection(String serviceId) {
		return prefs.contains(serviceId);
	}
	private void clear() {
		prefs.edit().clear().apply();
	}

	// ========== Migration ==========

	private synchronized void migrateToCurrentVersion() {
		// A missing version reads as 0, so a file that was never migrated is always rewritten.
		int version = prefs.getInt(KEY_VERSION, 0);
		if (version != CURRENT_VERSION) {
			rewriteAllConnections();
			// Written only after the rewrite has been applied.
			prefs.edit().putInt(KEY_VERSION, CURRENT_VERSION).apply();
		}
	}

	private void rewriteAllConnections() {
		SharedPreferences.Editor editor = prefs.edit();
		Map<String, ?> map = prefs.getAll();
		for (String serviceId: map.keySet()) {
			// Each old value is taken to be the user ID string for its service ID.
			String userId = (String)map.get(serviceId);
			JSONObject json = new JSONObject();
			try {
				json.put("service_id", serviceId);
				json.put("user_id", userId);
				// The same key is reused, so each entry is replaced in place.
				editor.putString(serviceId, json.toString());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		editor.apply();
	}
}
