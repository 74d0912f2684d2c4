/*
 * Stores one CPU usage number per package in a private SharedPreferences file, with the package
 * name as the key; the whole file is read and replaced as a unit.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class CpuUsagePreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.cpu_usage_prefs";

	public SharedPreferences prefs;

	private CpuUsagePreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Long> getAllUsage() {
		// Unchecked cast: every value in the file is assumed to be a Long, as written by
		// replaceAll.
		return (Map<String, Long>)prefs.getAll();
	}
	private void replaceAll(Map<String, Long> usage) {
		// The clear is applied before the puts, so packages missing from the new map are dropped.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (String packageName: usage.keySet()) {
			editor.putLong(packageName, usage.get(packageName));
		}
		editor.apply();
	}
	private void clear() {
		prefs.edit().clear().apply();
	}

	public static CpuUsagePreferences open(Context context) {
		return new CpuUsagePreferences(context);
	}
}
