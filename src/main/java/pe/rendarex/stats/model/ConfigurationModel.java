/*
 * Reads SettingPreferences and packs the current settings into a TypedRecord snapshot, with fields
 * mapped as the method's javadoc describes.
 */
package pe.rendarex.stats.model;

import android.content.Context;

import pe.rendarex.stats.entity.TypedRecord;
import pe.rendarex.stats.preferences.SettingPreferences;

public final class ConfigurationModel {

	/**
	 * Created eagerly. The class holds no state, so callers all share one stateless instance.
	 */
	private static final ConfigurationModel INSTANCE = new ConfigurationModel();

	public static ConfigurationModel getInstance() {
		return INSTANCE;
	}

	/**
	 * The settings as a record: date is the activation time, active the debug mode, label the
	 * access token and types the enabled types.
	 */
	public TypedRecord loadConfiguration(Context context) {
		// A new SettingPreferences on each call means every load sees the latest stored values.
		// Constructing it also runs that store's one-time legacy import.
		SettingPreferences settings = new SettingPreferences(context);
		return new TypedRecord(settings.getActivatedAt(), settings.isDebugMode(),
			settings.getAccessToken(), settings.getEnabledTypes());
	}
}
