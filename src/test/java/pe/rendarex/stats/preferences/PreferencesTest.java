/*
 * Robolectric tests for the SharedPreferences-backed stores. Constructing a store is expected to
 * import its legacy SQLite database once and then delete the file. The legacy helper writes such a
 * database where LegacyDatabases looks for it, and exists confirms afterwards that the file is
 * gone. Other tests cover ConfigurationModel's snapshot of the settings and the staged stores,
 * whose editor writes become visible only after apply.
 */
package pe.rendarex.stats.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.rendarex.stats.AppApeStats.Type;
import pe.rendarex.stats.entity.IntStringPair;
import pe.rendarex.stats.entity.LongPair;
import pe.rendarex.stats.entity.TypedRecord;
import pe.rendarex.stats.model.ConfigurationModel;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * The Robolectric application; its preferences and database directory start empty for each
	 * test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Writes a legacy database where the stores look for it. */
	private void legacy(String name, String... statements) {
		// openOrCreateDatabase puts the file in the same directory that getDatabasePath resolves,
		// which is where LegacyDatabases.open checks.
		SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		for (String statement: statements) {
			db.execSQL(statement);
		}
		db.close();
	}

	private boolean exists(String name) {
		return context.getDatabasePath(name).exists();
	}

	@Test
	public void configurationModelLoadsTheSettingsAsATypedRecord() {
		TypedRecord empty = ConfigurationModel.getInstance().loadConfiguration(context);
		// With nothing stored, the record has no date and no enabled types.
		assertFalse(empty.hasDate());
		assertFalse(empty.containsType(Type.DEVICE));

		// Writes the raw keys directly, so this also checks the key names SettingPreferences
		// reads. The enabled type is stored under its upper-case name, DEVICE.
		new SettingPreferences(context).prefs.edit().putLong("activated_at", 5L)
			.putBoolean("is_debug_mode", true).putString("access_token", "token")
			.putStringSet("enabled_types", Collections.singleton("DEVICE")).commit();
		TypedRecord record = ConfigurationModel.getInstance().loadConfiguration(context);
		assertTrue(record.hasDate());
		// activated_at 5 comes back as the record date, the debug flag as active and the token as
		// label.
		assertEquals(new Date(5L), record.date);
		assertTrue(record.active);
		assertEquals("token", record.label);
		assertTrue(record.containsType(Type.DEVICE));
		assertFalse(record.containsType(Type.USER));
	}

	@Test
	public void settingPreferencesImportsBothLegacyDatabasesOnceThenDeletesThem() {
		// Two separate legacy files feed one store. The setting table supplies debug mode and
		// token, and sdk_info.db supplies the activation time and the enabled types.
		legacy("pe.rendarex.stats.setting.db",
			"CREATE TABLE setting (is_debug_mode INTEGER, access_token TEXT)",
			"INSERT INTO setting VALUES (1, 'token')");
		legacy("pe.rendarex.stats.sdk_info.db", "CREATE TABLE sdk_info (activated_at INTEGER)",
			"INSERT INTO sdk_info VALUES (1234)", "CREATE TABLE enabled_type (type TEXT)",
			"INSERT INTO enabled_type VALUES ('device')");
		SettingPreferences settings = new SettingPreferences(context);
		assertTrue(settings.hasActivatedAt());
		assertEquals(new Date(1234L), settings.getActivatedAt());
		assertTrue(settings.isDebugMode());
		assertEquals("token", settings.getAccessToken());
		// The legacy row holds the lower-case label device, yet the import produces Type.DEVICE.
		assertEquals(List.of(Type.DEVICE), settings.getEnabledTypes());
		// The constructor deletes both files once it has imported them.
		assertFalse(exists("pe.rendarex.stats.setting.db"));
		assertFalse(exists("pe.rendarex.stats.sdk_info.db"));
	}

	@Test
	public void legacyTablesWithoutRowsOrValuesImportNothingButAnEmptyTypeList() {
		// Before any import or save, the enabled types are null rather than an empty list.
		assertNull(new SettingPreferences(context).getEnabledTypes());
		// A row whose activated_at is NULL imports no activation time, while an empty enabled_type
		// table still imports an empty list.
		legacy("pe.rendarex.stats.sdk_info.db", "CREATE TABLE sdk_info (activated_at INTEGER)",
			"INSERT INTO sdk_info VALUES (NULL)", "CREATE TABLE enabled_type (type TEXT)");
		legacy("pe.rendarex.stats.account.db",
			"CREATE TABLE account (device_id TEXT, password TEXT, is_temporary INTEGER)");
		SettingPreferences settings = new SettingPreferences(context);
		assertFalse(settings.hasActivatedAt());
		assertNull(settings.getActivatedAt());
		assertEquals(List.of(), settings.getEnabledTypes());
		// An account table with no rows leaves the account store empty, but the legacy file is
		// still deleted.
		assertTrue(new AccountPreferences(context).prefs.getAll().isEmpty());
		assertFalse(exists("pe.rendarex.stats.account.db"));
	}

	@Test
	public void accountPreferencesImportsTheLegacyAccountOnceAndClears() {
		legacy("pe.rendarex.stats.account.db",
			"CREATE TABLE account (device_id TEXT, password TEXT, is_temporary INTEGER)",
			"INSERT INTO account VALUES ('device', 'secret', 1)");
		AccountPreferences account = new AccountPreferences(context);
		assertEquals("device", account.prefs.getString("device_id", null));
		assertEquals("secret", account.prefs.getString("password", null));
		assertTrue(account.prefs.getBoolean("is_temporary", false));
		assertFalse(exists("pe.rendarex.stats.account.db"));
		// clear removes every key, including the ones the import wrote.
		account.clear();
		assertTrue(account.prefs.getAll().isEmpty());
	}

	@Test
	public void userPreferencesImportsTheLegacyUserOnce() {
		legacy("pe.rendarex.stats.user.db", "CREATE TABLE user (sex INTEGER, birth_year INTEGER)",
			"INSERT INTO user VALUES (2, 1990)");
		UserPreferences user = new UserPreferences(context);
		// sex 2 and birth_year 1990 are copied as ints under the same names as the legacy columns.
		assertEquals(2, user.prefs.getInt("sex", 0));
		assertEquals(1990, user.prefs.getInt("birth_year", 0));
		assertFalse(exists("pe.rendarex.stats.user.db"));
	}

	@Test
	public void serviceConnectionPreferencesRewritesPlainUserIdsOnce() {
		// Seeds the old format: a plain user id string keyed by service id.
		context.getSharedPreferences("pe.rendarex.stats.service_connection_prefs",
			Context.MODE_PRIVATE).edit().putString("service", "user").commit();
		String expected = "{\"service_id\":\"service\",\"user_id\":\"user\"}";
		// Reading rewrites that entry into the JSON object form with service_id and user_id.
		Map<String, JSONObject> connections = new ServiceConnectionPreferences(context).getConnections();
		assertEquals(1, connections.size());
		assertEquals(expected, connections.get("service").toString());
		// A second store instance reads the already rewritten value and returns the same object,
		// so the rewrite is not applied twice.
		assertEquals(expected,
			new ServiceConnectionPreferences(context).getConnections().get("service").toString());
	}

	@Test
	public void permissionPreferencesGivesNullUntilSaved() {
		PermissionPreferences permissions = new PermissionPreferences(context);
		// getPermissions gives null, not an empty set, until a permissions set has been saved.
		assertNull(permissions.getPermissions());
		permissions.prefs.edit().putStringSet("permissions", Set.of("CAMERA")).commit();
		assertEquals(Set.of("CAMERA"), permissions.getPermissions());
	}

	@Test
	public void processPreferencesReadsBackASerializedListOnceApplied() {
		List<IntStringPair> list = List.of(new IntStringPair(12, "x"), new IntStringPair(3, "a.b"));
		ProcessPreferences processes = ProcessPreferences.open(context);
		// serialize writes the list into the staged editor only. readProcesses reads the committed
		// preferences, so it sees nothing until apply.
		processes.editor.putString("new", ProcessPreferences.serialize(list));
		assertNull(processes.readProcesses("new"));
		processes.apply();
		// The list, including the name with a dot, reads back equal element by element.
		assertEquals(list, processes.readProcesses("new"));
	}

	@Test
	public void stagedEditorsWriteOnlyOnApply() {
		// open returns a store whose editor batches writes, and readTraffic sees the LongPair JSON
		// only after apply.
		NetworkTrafficPreferences traffic = NetworkTrafficPreferences.open(context);
		traffic.editor.putString("app", new LongPair(5, 6).toJson());
		assertNull(traffic.readTraffic("app"));
		traffic.apply();
		assertEquals(new LongPair(5, 6), traffic.readTraffic("app"));

		AppSizePreferences sizes = AppSizePreferences.open(context);
		// codeKey puts code_ in front of the package name, giving code_a.b, which the assertions
		// then use as the raw key.
		sizes.editor.putLong(AppSizePreferences.codeKey("a.b"), 7L);
		assertFalse(sizes.prefs.contains("code_a.b"));
		sizes.apply();
		assertEquals(7L, sizes.prefs.getLong("code_a.b", -1));

		TaskExecutedAtPreferences tasks = TaskExecutedAtPreferences.open(context);
		// Plain long values keyed by task name follow the same staged behaviour.
		tasks.editor.putLong("task", 9L);
		assertFalse(tasks.prefs.contains("task"));
		tasks.apply();
		assertEquals(9L, tasks.prefs.getLong("task", 0));
	}
}
