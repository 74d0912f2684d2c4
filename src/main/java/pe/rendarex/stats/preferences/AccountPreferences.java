/*
 * Keeps a device ID, a password and a temporary flag in a private SharedPreferences file. On
 * construction it copies any row from a legacy SQLite account database into that file. Because the
 * database is deleted after the copy, this runs only once per install. Every setter and clear()
 * use apply(), which updates memory at once and writes to disk in the background.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pe.rendarex.stats.util.LegacyDatabases;

public final class AccountPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.account_prefs";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_IS_TEMPORARY = "is_temporary";

	/**
	 * Public and mutable, so any code holding an instance can read or edit the same file directly.
	 */
	public SharedPreferences prefs;

	public AccountPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Runs after prefs is assigned, since readLegacyAccount writes through prefs.
		migrateLegacyDatabase(context);
	}

	private String getDeviceId() {
		return prefs.getString(KEY_DEVICE_ID, null);
	}
	private String getPassword() {
		return prefs.getString(KEY_PASSWORD, null);
	}
	private boolean isTemporary() {
		// Reads as false when the flag was never written; hasTemporary tells that apart from a
		// stored false.
		return prefs.getBoolean(KEY_IS_TEMPORARY, false);
	}
	private void setDeviceId(String deviceId) {
		prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
	}
	private void setPassword(String password) {
		prefs.edit().putString(KEY_PASSWORD, password).apply();
	}
	private void setTemporary(boolean temporary) {
		prefs.edit().putBoolean(KEY_IS_TEMPORARY, temporary).apply();
	}
	private boolean hasDeviceId() {
		return prefs.contains(KEY_DEVICE_ID);
	}
	private boolean hasPassword() {
		return prefs.contains(KEY_PASSWORD);
	}
	private boolean hasTemporary() {
		return prefs.contains(KEY_IS_TEMPORARY);
	}
	/**
	 * Removes every key in this file, including migrated values; the legacy database is already
	 * gone and is not restored.
	 */
	public final void clear() {
		prefs.edit().clear().apply();
	}

	// ========== Migration ==========

	private synchronized void migrateLegacyDatabase(Context context) {
		SQLiteDatabase legacy = LegacyDatabases.open(context, "pe.rendarex.stats.account.db");
		// A null handle means there is no legacy database, so nothing is copied or deleted.
		if (legacy != null) {
			readLegacyAccount(legacy);
			// The handle is closed before the file is deleted.
			legacy.close();
			LegacyDatabases.delete(context, "pe.rendarex.stats.account.db");
		}
	}

	private void readLegacyAccount(SQLiteDatabase legacy) {
		Cursor cursor = legacy.query("account", new String[]{KEY_DEVICE_ID, KEY_PASSWORD, KEY_IS_TEMPORARY}, null, null, null, null, null);
		// Only the first row is copied; an empty table leaves the preferences untouched.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			// All three values go through one editor, so they are applied together; a legacy
			// integer of 1 becomes true and any other value becomes false.
			prefs.edit()
				.putString(KEY_DEVICE_ID, cursor.getString(0))
				.putString(KEY_PASSWORD, cursor.getString(1))
				.putBoolean(KEY_IS_TEMPORARY, cursor.getInt(2) == 1)
				.apply();
		}
		cursor.close();
	}
}
