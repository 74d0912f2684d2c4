/*
 * Records a time value per caller-chosen key in a private SharedPreferences file; puts and clear
 * are staged on one shared editor and take effect only on apply().
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class TaskExecutedAtPreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.task_executed_at_prefs";
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	private TaskExecutedAtPreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}
	private long getExecutedAt(String key) {
		// A key that was never written reads as 0.
		return prefs.getLong(key, 0);
	}
	private TaskExecutedAtPreferences putExecutedAt(String key, long executedAt) {
		editor.putLong(key, executedAt);
		return this;
	}
	private TaskExecutedAtPreferences clear() {
		editor.clear();
		return this;
	}
	public final void apply() {
		editor.apply();
	}
	public static TaskExecutedAtPreferences open(Context context) {
		return new TaskExecutedAtPreferences(context);
	}
}
