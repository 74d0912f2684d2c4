/*
 * Keeps SDK settings in a private SharedPreferences file: activation time, debug flag, access
 * token and the set of enabled AppApeStats types. On construction it moves data from two legacy
 * SQLite databases into that file and deletes each database once copied. The setting database
 * supplies the debug flag and the token. The sdk_info database supplies the activation time and
 * the enabled types. Setters for optional values remove the key when given null, so the has
 * methods and the null-returning getters can tell an unset value from a stored one.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pe.rendarex.stats.AppApeStats;
import pe.rendarex.stats.util.LegacyDatabases;

public final class SettingPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.setting_prefs";
	private static final String KEY_ACTIVATED_AT = "activated_at";
	private static final String KEY_DEBUG_MODE = "is_debug_mode";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_ENABLED_TYPES = "enabled_types";

	public SharedPreferences prefs;

	public SettingPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		migrateLegacyDatabases(context);
	}

	public final Date getActivatedAt() {
		// Checks for the key first, so an unset time returns null instead of the epoch.
		return prefs.contains(KEY_ACTIVATED_AT) ? new Date(prefs.getLong(KEY_ACTIVATED_AT, 0)): null;
	}
	public final boolean isDebugMode() {
		return prefs.getBoolean(KEY_DEBUG_MODE, false);
	}
	public final String getAccessToken() {
		return prefs.getString(KEY_ACCESS_TOKEN, null);
	}
	/**
	 * Returns null when no set is stored, and an empty list when an empty set is stored.
	 */
	public final List<AppApeStats.Type> getEnabledTypes() {
		List<AppApeStats.Type> types = null;
		Set<String> labels = prefs.getStringSet(KEY_ENABLED_TYPES, null);
		if (labels != null) {
			types = new ArrayList<>();
			for (String label: labels) {
				// Each label must exactly match an enum constant name, or valueOf throws
				// IllegalArgumentException; the list follows the set's iteration order, not the
				// order given to setEnabledTypes.
				types.add(AppApeStats.Type.valueOf(label));
			}
		}
		return types;
	}

	private void setActivatedAt(Date activatedAt) {
		SharedPreferences.Editor editor = prefs.edit();
		// Null removes the key, so hasActivatedAt and getActivatedAt then report the time as
		// unset.
		if (activatedAt == null) {
			editor.remove(KEY_ACTIVATED_AT);
		} else {
			editor.putLong(KEY_ACTIVATED_AT, activatedAt.getTime());
		}
		editor.apply();
	}
	private void setDebugMode(boolean debugMode) {
		prefs.edit().putBoolean(KEY_DEBUG_MODE, debugMode).apply();
	}
	private void setAccessToken(String accessToken) {
		SharedPreferences.Editor editor = prefs.edit();
		if (accessToken == null) {
			editor.remove(KEY_ACCESS_TOKEN);
		} else {
			editor.putString(KEY_ACCESS_TOKEN, accessToken);
		}
		editor.apply();
	}
	private void setEnabledTypes(List<AppApeStats.Type> enabledTypes) {
		if (enabledTypes == null) {
			prefs.edit().remove(KEY_ENABLED_TYPES).apply();
		} else {
			// A set drops duplicate types and loses their order.
			Set<String> labels = new HashSet<>();
			for (AppApeStats.Type type: enabledTypes) {
				// Labels come from toUpperString and getEnabledTypes passes them to valueOf, so
				// the two must agree.
				labels.add(type.toUpperString());
			}
			prefs.edit().putStringSet(KEY_ENABLED_TYPES, labels).apply();
		}
	}
	public final boolean hasActivatedAt() {
		return prefs.contains(KEY_ACTIVATED_AT);
	}
	private boolean hasDebugMode() {
		return prefs.contains(KEY_DEBUG_MODE);
	}
	private boolean hasAccessToken() {
		return prefs.contains(KEY_ACCESS_TOKEN);
	}
	private boolean hasEnabledTypes() {
		return prefs.contains(KEY_ENABLED_TYPES);
	}
	private void clear() {
		prefs.edit().clear().apply();
	}

	// ========== Migration ==========

	private synchronized void migrateLegacyDatabases(Context context) {
		SQLiteDatabase legacy;
		// The setting database is handled first, then sdk_info; each is skipped when open returns
		// null and is deleted only after its rows are copied.
		legacy = LegacyDatabases.open(context, "pe.rendarex.stats.setting.db");
		if (legacy != null) {
			readLegacySettings(legacy);
			legacy.close();
			LegacyDatabases.delete(context, "pe.rendarex.stats.setting.db");
		}
		legacy = LegacyDatabases.open(context, "pe.rendarex.stats.sdk_info.db");
		if (legacy != null) {
			// Both tables are read from the same handle before it is closed.
			readLegacyActivatedAt(legacy);
			readLegacyEnabledTypes(legacy);
			legacy.close();
			LegacyDatabases.delete(context, "pe.rendarex.stats.sdk_info.db");
		}
	}

	private void readLegacySettings(SQLiteDatabase legacy) {
		Cursor cursor = legacy.query("setting", new String[]{KEY_DEBUG_MODE, KEY_ACCESS_TOKEN}, null, null, null, null, null);
		// Only the first row counts; an empty table changes nothing.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(KEY_DEBUG_MODE, cursor.getInt(0) == 1);
			String accessToken = cursor.getString(1);
			// A null legacy token leaves the key unset, so hasAccessToken stays false.
			if (accessToken != null) {
				editor.putString(KEY_ACCESS_TOKEN, accessToken);
			}
			editor.apply();
		}
		cursor.close();
	}

	private void readLegacyActivatedAt(SQLiteDatabase legacy) {
		Cursor cursor = legacy.query("sdk_info", new String[]{KEY_ACTIVATED_AT}, null, null, null, null, null);
		// isNull is checked because a NULL column would otherwise be read by getLong as 0 and
		// stored as an activation time.
		if (cursor.getCount() > 0 && cursor.moveToNext() && !cursor.isNull(0)) {
			long timestamp = cursor.getLong(0);
			prefs.edit().putLong(KEY_ACTIVATED_AT, timestamp).apply();
		}
		cursor.close();
	}

	private void readLegacyEnabledTypes(SQLiteDatabase legacy) {
		Cursor cursor = legacy.query("enabled_type", new String[]{"type"}, null, null, null, null, null);
		Set<String> enabledTypes = new HashSet<>();
		// Every row is read, and labels are upper-cased with Locale.US so the case mapping does
		// not follow the device language.
		while (cursor.moveToNext()) {
			String label = cursor.getString(0).toUpperCase(Locale.US);
			enabledTypes.add(label);
		}
		// Written even when the table is empty, so a migrated install has an empty set rather than
		// none, and getEnabledTypes then returns an empty list instead of null.
		prefs.edit().putStringSet(KEY_ENABLED_TYPES, enabledTypes).apply();
		cursor.close();
	}
}
