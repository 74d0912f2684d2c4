/*
 * Remembers one last timestamp in a private SharedPreferences file; reads give 0 when none is
 * stored, and hasLastTimestamp tells that case apart from a stored 0.
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class UsageEventsPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.usage_events_prefs";
	private static final String KEY_LAST_TIMESTAMP = "last_timestamp";

	public SharedPreferences prefs;

	private UsageEventsPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private long getLastTimestamp() {
		return prefs.getLong(KEY_LAST_TIMESTAMP, 0L);
	}
	private void setLastTimestamp(long timestamp) {
		// apply() updates memory at once and writes the file in the background.
		prefs.edit().putLong(KEY_LAST_TIMESTAMP, timestamp).apply();
	}
	private boolean hasLastTimestamp() {
		return prefs.contains(KEY_LAST_TIMESTAMP);
	}

	public static UsageEventsPreferences open(Context context) {
		return new UsageEventsPreferences(context);
	}
}
