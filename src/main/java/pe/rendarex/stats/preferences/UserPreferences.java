/*
 * Stores a user's sex code and birth year in a private SharedPreferences file. On construction it
 * copies the first row of a legacy SQLite user database into that file, then deletes the database.
 * Sex is kept as an integer code, written from AppApeStats.UserSex.getCode and read back through
 * UserSex.valueOf.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pe.rendarex.stats.AppApeStats;
import pe.rendarex.stats.util.LegacyDatabases;

public final class UserPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.user_prefs";
	private static final String KEY_SEX = "sex";
	private static final String KEY_BIRTH_YEAR = "birth_year";

	public SharedPreferences prefs;

	public UserPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		migrateLegacyDatabase(context);
	}

	private AppApeStats.UserSex getSex() {
		// The contains check makes an unset sex return null; a stored code is converted by
		// UserSex.valueOf(int).
		return prefs.contains(KEY_SEX) ? AppApeStats.UserSex.valueOf(prefs.getInt(KEY_SEX, 0)) : null;
	}
	private int getBirthYear() {
		// A result of 0 means no birth year is stored; hasBirthYear tells that apart from a stored
		// 0.
		return prefs.getInt(KEY_BIRTH_YEAR, 0);
	}
	private void setSex(AppApeStats.UserSex sex) {
		prefs.edit().putInt(KEY_SEX, sex.getCode()).apply();
	}
	private void setBirthYear(int birthYear) {
		prefs.edit().putInt(KEY_BIRTH_YEAR, birthYear).apply();
	}
	private boolean hasSex() {
		return prefs.contains(KEY_SEX);
	}
	private boolean hasBirthYear() {
		return prefs.contains(KEY_BIRTH_YEAR);
	}
	private void clear() {
		prefs.edit().clear().apply();
	}

	// ========== Migration ==========

	private synchronized void migrateLegacyDatabase(Context context) {
		SQLiteDatabase legacy = LegacyDatabases.open(context, "pe.rendarex.stats.user.db");
		// With no legacy database, nothing is copied or deleted.
		if (legacy != null) {
			readLegacyUser(legacy);
			legacy.close();
			LegacyDatabases.delete(context, "pe.rendarex.stats.user.db");
		}
	}

	private void readLegacyUser(SQLiteDatabase legacy) {
		Cursor cursor = legacy.query("user", new String[]{KEY_SEX, KEY_BIRTH_YEAR}, null, null, null, null, null);
		// Only the first row is copied, and the legacy sex column is stored as the same integer
		// code without conversion.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			prefs.edit()
				.putInt(KEY_SEX, cursor.getInt(0))
				.putInt(KEY_BIRTH_YEAR, cursor.getInt(1))
				.apply();
		}
		cursor.close();
	}
}
