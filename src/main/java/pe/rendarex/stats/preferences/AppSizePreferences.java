/*
 * Caches code, data and cache sizes per package in one private SharedPreferences file. Each value
 * is keyed by a prefix plus the package name. Reads go straight to the preferences. The put and
 * clear methods stage changes on one shared editor and return this, so calls can be chained;
 * nothing is stored until apply() is called. Instances are made only through open().
 */
package pe.rendarex.stats.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSizePreferences {

	private static final String PREFS_NAME = "pe.rendarex.stats.app_sizes_prefs";
	private static final String CODE_PREFIX = "code_";
	private static final String DATA_PREFIX = "data_";
	private static final String CACHE_PREFIX = "cache_";

	public SharedPreferences prefs;
	/**
	 * Created once per instance; changes staged here stay invisible to the getters until apply().
	 */
	public SharedPreferences.Editor editor;

	private AppSizePreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	private long getCodeSize(String packageName) {
		// A value of -1 means no size was stored for this package.
		return prefs.getLong(codeKey(packageName), -1);
	}
	private long getDataSize(String packageName) {
		return prefs.getLong(dataKey(packageName), -1);
	}
	private long getCacheSize(String packageName) {
		return prefs.getLong(cacheKey(packageName), -1);
	}
	private AppSizePreferences putCodeSize(String packageName, long size) {
		editor.putLong(codeKey(packageName), size);
		return this;
	}
	private AppSizePreferences putDataSize(String packageName, long size) {
		editor.putLong(dataKey(packageName), size);
		return this;
	}
	private AppSizePreferences putCacheSize(String packageName, long size) {
		editor.putLong(cacheKey(packageName), size);
		return this;
	}
	private AppSizePreferences clear() {
		// On apply, a staged clear runs before any puts made on this editor, whatever order they
		// were called in.
		editor.clear();
		return this;
	}
	public final void apply() {
		editor.apply();
	}
	private boolean hasCodeSize(String packageName) {
		return prefs.contains(codeKey(packageName));
	}
	private boolean hasDataSize(String packageName) {
		return prefs.contains(dataKey(packageName));
	}
	private boolean hasCacheSize(String packageName) {
		return prefs.contains(cacheKey(packageName));
	}

	public static String codeKey(String packageName) {
		// For package "com.example" this gives "code_com.example"; the three prefixes keep a
		// package's three sizes apart.
		return CODE_PREFIX+packageName;
	}
	public static String dataKey(String packageName) {
		return DATA_PREFIX+packageName;
	}
	public static String cacheKey(String packageName) {
		return CACHE_PREFIX+packageName;
	}

	public static AppSizePreferences open(Context context) {
		return new AppSizePreferences(context);
	}
}
