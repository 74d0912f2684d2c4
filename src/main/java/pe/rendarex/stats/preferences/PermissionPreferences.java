/*
 * Stores a single set of permission strings under one key in a private SharedPreferences file;
 * writes and clears go through apply().
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class PermissionPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.permissions_prefs";
	private static final String KEY_PERMISSIONS = "permissions";

	public SharedPreferences prefs;

	public PermissionPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public final Set<String> getPermissions() {
		// Returns null, not an empty set, when no permissions were ever saved.
		return prefs.getStringSet(KEY_PERMISSIONS, null);
	}
	private void setPermissions(Set<String> permissions) {
		prefs.edit().putStringSet(KEY_PERMISSIONS, permissions).apply();
	}
	private void clear() {
		prefs.edit().clear().apply();
	}
}
