/*
 * Exposes the stats database through a content provider, where the first path segment of a URI
 * names a table and an optional trailing number picks one row by _id. onCreate must run first,
 * because it builds the URI matcher and gets the shared database helper that every other method
 * uses. Each insert, query, update and delete first calls accessGranted, which requires a loaded
 * configuration record that has a date. The method then matches the URI to a code, turns an item
 * URI into an "_id = ?" selection, and runs the call on the table named by parseTable. A refusal,
 * a URI that does not match, or a caught SQLiteException is reported as null from insert and
 * query, or as -1 from update and delete.
 */
package pe.rendarex.stats.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import pe.rendarex.stats.AppApeStats.Type;
import pe.rendarex.stats.db.StatsDbHelper;
import pe.rendarex.stats.entity.TypedRecord;
import pe.rendarex.stats.model.ConfigurationModel;
import pe.rendarex.stats.util.AuthorityResolver;
import pe.rendarex.stats.util.Logger;

/**************************************************
 * {@link ContentProvider} implementation for stats.
 **************************************************/

public class StatsProvider extends ContentProvider {
	/**
	 * Each collection code ends in 10 and its item code is 10 lower, so 110 pairs with 100 and
	 * 1310 with 1300. Every code must be unique across all types, which is why the install and
	 * uninstall pairs sit at 10110 and 10210.
	 */
	private static final int CODE_DEVICE = 110;
	private static final int CODE_DEVICE_ID = CODE_DEVICE - 10;
	private static final int CODE_USER = 210;
	private static final int CODE_USER_ID = CODE_USER - 10;
	private static final int CODE_APPLICATIONS = 310;
	private static final int CODE_APPLICATIONS_ID = CODE_APPLICATIONS - 10;
	private static final int CODE_UNINSTALLABLE_APPLICATIONS = 410;
	private static final int CODE_UNINSTALLABLE_APPLICATIONS_ID = CODE_UNINSTALLABLE_APPLICATIONS - 10;
	private static final int CODE_APPLICATION_SIZES = 510;
	private static final int CODE_APPLICATION_SIZES_ID = CODE_APPLICATION_SIZES - 10;
	private static final int CODE_CPU_USAGES = 610;
	private static final int CODE_CPU_USAGES_ID = CODE_CPU_USAGES - 10;
	private static final int CODE_DEVICE_NETWORK_USAGES = 710;
	private static final int CODE_DEVICE_NETWORK_USAGES_ID = CODE_DEVICE_NETWORK_USAGES - 10;
	private static final int CODE_APPLICATION_NETWORK_USAGES = 810;
	private static final int CODE_APPLICATION_NETWORK_USAGES_ID = CODE_APPLICATION_NETWORK_USAGES - 10;
	private static final int CODE_RECENT_TASKS = 910;
	private static final int CODE_RECENT_TASKS_ID = CODE_RECENT_TASKS - 10;
	private static final int CODE_RUNNING_APP_PROCESSES = 1010;
	private static final int CODE_RUNNING_APP_PROCESSES_ID = CODE_RUNNING_APP_PROCESSES - 10;
	private static final int CODE_CONNECTIONS = 1110;
	private static final int CODE_CONNECTIONS_ID = CODE_CONNECTIONS - 10;
	private static final int CODE_PERMISSIONS = 1210;
	private static final int CODE_PERMISSIONS_ID = CODE_PERMISSIONS - 10;
	private static final int CODE_USAGE_EVENTS = 1310;
	private static final int CODE_USAGE_EVENTS_ID = CODE_USAGE_EVENTS - 10;
	private static final int CODE_INSTALL_APPLICATIONS = 10110;
	private static final int CODE_INSTALL_APPLICATIONS_ID = CODE_INSTALL_APPLICATIONS - 10;
	private static final int CODE_UNINSTALL_APPLICATIONS = 10210;
	private static final int CODE_UNINSTALL_APPLICATIONS_ID = CODE_UNINSTALL_APPLICATIONS - 10;

	/**
	 * Stays null until onCreate runs, and is only written there.
	 */
	private UriMatcher mUriMatcher;
	/**
	 * Shared helper returned by getInstance, and every operation asks it for a database.
	 */
	private StatsDbHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// The authority is resolved from the context when the provider is created, so the
		// registered patterns always match the authority that AuthorityResolver returns.
		final String authority = AuthorityResolver.getAuthority(getContext());

		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Each type is registered twice: the "/#" pattern matches a trailing numeric segment, and
		// the bare pattern matches the whole table. The type's string form is the path segment
		// that parseTable later reads back as the table name, so it must equal the table name.
		mUriMatcher.addURI(authority, Type.DEVICE + "/#", CODE_DEVICE_ID);
		mUriMatcher.addURI(authority, Type.DEVICE.toString(), CODE_DEVICE);
		mUriMatcher.addURI(authority, Type.USER + "/#", CODE_USER_ID);
		mUriMatcher.addURI(authority, Type.USER.toString(), CODE_USER);
		mUriMatcher.addURI(authority, Type.APPLICATIONS + "/#", CODE_APPLICATIONS_ID);
		mUriMatcher.addURI(authority, Type.APPLICATIONS.toString(), CODE_APPLICATIONS);
		mUriMatcher.addURI(authority, Type.UNINSTALLABLE_APPLICATIONS + "/#",
			CODE_UNINSTALLABLE_APPLICATIONS_ID);
		mUriMatcher.addURI(authority, Type.UNINSTALLABLE_APPLICATIONS.toString(),
			CODE_UNINSTALLABLE_APPLICATIONS);
		mUriMatcher.addURI(authority, Type.APPLICATION_SIZES + "/#", CODE_APPLICATION_SIZES_ID);
		mUriMatcher.addURI(authority, Type.APPLICATION_SIZES.toString(), CODE_APPLICATION_SIZES);
		mUriMatcher.addURI(authority, Type.CPU_USAGES + "/#", CODE_CPU_USAGES_ID);
		mUriMatcher.addURI(authority, Type.CPU_USAGES.toString(), CODE_CPU_USAGES);
		mUriMatcher.addURI(authority, Type.DEVICE_NETWORK_USAGES + "/#",
			CODE_DEVICE_NETWORK_USAGES_ID);
		mUriMatcher.addURI(authority, Type.DEVICE_NETWORK_USAGES.toString(),
			CODE_DEVICE_NETWORK_USAGES);
		mUriMatcher.addURI(authority, Type.APPLICATION_NETWORK_USAGES + "/#",
			CODE_APPLICATION_NETWORK_USAGES_ID);
		mUriMatcher.addURI(authority, Type.APPLICATION_NETWORK_USAGES.toString(),
			CODE_APPLICATION_NETWORK_USAGES);
		mUriMatcher.addURI(authority, Type.RECENT_TASKS + "/#", CODE_RECENT_TASKS_ID);
		mUriMatcher.addURI(authority, Type.RECENT_TASKS.toString(), CODE_RECENT_TASKS);
		mUriMatcher.addURI(authority, Type.RUNNING_APP_PROCESSES + "/#",
			CODE_RUNNING_APP_PROCESSES_ID);
		mUriMatcher.addURI(authority, Type.RUNNING_APP_PROCESSES.toString(),
			CODE_RUNNING_APP_PROCESSES);
		mUriMatcher.addURI(authority, Type.CONNECTIONS + "/#", CODE_CONNECTIONS_ID);
		mUriMatcher.addURI(authority, Type.CONNECTIONS.toString(), CODE_CONNECTIONS);
		mUriMatcher.addURI(authority, Type.PERMISSIONS + "/#", CODE_PERMISSIONS_ID);
		mUriMatcher.addURI(authority, Type.PERMISSIONS.toString(), CODE_PERMISSIONS);
		mUriMatcher.addURI(authority, Type.USAGE_EVENTS + "/#", CODE_USAGE_EVENTS_ID);
		mUriMatcher.addURI(authority, Type.USAGE_EVENTS.toString(), CODE_USAGE_EVENTS);
		mUriMatcher.addURI(authority, Type.INSTALL_APPLICATIONS + "/#",
			CODE_INSTALL_APPLICATIONS_ID);
		mUriMatcher.addURI(authority, Type.INSTALL_APPLICATIONS.toString(),
			CODE_INSTALL_APPLICATIONS);
		mUriMatcher.addURI(authority, Type.UNINSTALL_APPLICATIONS + "/#",
			CODE_UNINSTALL_APPLICATIONS_ID);
		mUriMatcher.addURI(authority, Type.UNINSTALL_APPLICATIONS.toString(),
			CODE_UNINSTALL_APPLICATIONS);

		mOpenHelper = StatsDbHelper.getInstance(getContext());

		// Returning true tells Android that the provider loaded.
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null when access is refused, the URI does not match, or the insert fails.
		Uri newUri = null;

		if (!accessGranted()) {
			return newUri;
		}

		// Only collection URIs are accepted. An item URI such as "<type>/5" has no case here, so
		// it falls through and null is returned.
		switch (mUriMatcher.match(uri)) {
			case CODE_DEVICE:
			case CODE_USER:
			case CODE_APPLICATIONS:
			case CODE_UNINSTALLABLE_APPLICATIONS:
			case CODE_APPLICATION_SIZES:
			case CODE_CPU_USAGES:
			case CODE_DEVICE_NETWORK_USAGES:
			case CODE_APPLICATION_NETWORK_USAGES:
			case CODE_RECENT_TASKS:
			case CODE_RUNNING_APP_PROCESSES:
			case CODE_CONNECTIONS:
			case CODE_PERMISSIONS:
			case CODE_USAGE_EVENTS:
			case CODE_INSTALL_APPLICATIONS:
			case CODE_UNINSTALL_APPLICATIONS:
				SQLiteDatabase db = mOpenHelper.getWritableDatabase();

				try {
					// A SQLiteException from the insert is caught and printed, which leaves newUri
					// null.
					long id = db.insertOrThrow(parseTable(uri), null, values);

					// For example, row id 7 inserted through "<type>" gives back the URI
					// "<type>/7".
					if (id >= 0) newUri = ContentUris.withAppendedId(uri, id);
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				break;
		}

		return newUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
		String sortOrder) {
		if (!accessGranted()) {
			return null;
		}

		// Collection URIs keep the caller's selection and arguments, while item URIs replace them
		// below. Any other URI returns null before the database is opened.
		switch (mUriMatcher.match(uri)) {
			case CODE_DEVICE:
			case CODE_USER:
			case CODE_APPLICATIONS:
			case CODE_UNINSTALLABLE_APPLICATIONS:
			case CODE_APPLICATION_SIZES:
			case CODE_CPU_USAGES:
			case CODE_DEVICE_NETWORK_USAGES:
			case CODE_APPLICATION_NETWORK_USAGES:
			case CODE_RECENT_TASKS:
			case CODE_RUNNING_APP_PROCESSES:
			case CODE_CONNECTIONS:
			case CODE_PERMISSIONS:
			case CODE_USAGE_EVENTS:
			case CODE_INSTALL_APPLICATIONS:
			case CODE_UNINSTALL_APPLICATIONS:
			// Do nothing
				break;
			case CODE_DEVICE_ID:
			case CODE_USER_ID:
			case CODE_APPLICATIONS_ID:
			case CODE_UNINSTALLABLE_APPLICATIONS_ID:
			case CODE_APPLICATION_SIZES_ID:
			case CODE_CPU_USAGES_ID:
			case CODE_DEVICE_NETWORK_USAGES_ID:
			case CODE_APPLICATION_NETWORK_USAGES_ID:
			case CODE_RECENT_TASKS_ID:
			case CODE_RUNNING_APP_PROCESSES_ID:
			case CODE_CONNECTIONS_ID:
			case CODE_PERMISSIONS_ID:
			case CODE_USAGE_EVENTS_ID:
			case CODE_INSTALL_APPLICATIONS_ID:
			case CODE_UNINSTALL_APPLICATIONS_ID:
				// The caller's selection and arguments are discarded, and parseId reads the last
				// segment, so "<type>/42" becomes "_id = ?" with the argument "42".
				selection = "_id = ?";
				selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
				break;
			default:
				return null;
		}

		// Stays null when the query throws a caught SQLiteException.
		Cursor cursor = null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		try {
			// The table comes from the first path segment, which is the same for an item URI
			// because its id is the second segment.
			cursor = db.query(parseTable(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The value -1 tells a refusal, an unmatched URI or a caught failure apart from an update
		// that changed 0 rows.
		int rows = -1;

		if (!accessGranted()) {
			return rows;
		}

		// Collection URIs pass the caller's selection straight through, so a null selection
		// updates every row in the table.
		switch (mUriMatcher.match(uri)) {
			case CODE_DEVICE:
			case CODE_USER:
			case CODE_APPLICATIONS:
			case CODE_UNINSTALLABLE_APPLICATIONS:
			case CODE_APPLICATION_SIZES:
			case CODE_CPU_USAGES:
			case CODE_DEVICE_NETWORK_USAGES:
			case CODE_APPLICATION_NETWORK_USAGES:
			case CODE_RECENT_TASKS:
			case CODE_RUNNING_APP_PROCESSES:
			case CODE_CONNECTIONS:
			case CODE_PERMISSIONS:
			case CODE_USAGE_EVENTS:
			case CODE_INSTALL_APPLICATIONS:
			case CODE_UNINSTALL_APPLICATIONS:
			// Do nothing
				break;
			case CODE_DEVICE_ID:
			case CODE_USER_ID:
			case CODE_APPLICATIONS_ID:
			case CODE_UNINSTALLABLE_APPLICATIONS_ID:
			case CODE_APPLICATION_SIZES_ID:
			case CODE_CPU_USAGES_ID:
			case CODE_DEVICE_NETWORK_USAGES_ID:
			case CODE_APPLICATION_NETWORK_USAGES_ID:
			case CODE_RECENT_TASKS_ID:
			case CODE_RUNNING_APP_PROCESSES_ID:
			case CODE_CONNECTIONS_ID:
			case CODE_PERMISSIONS_ID:
			case CODE_USAGE_EVENTS_ID:
			case CODE_INSTALL_APPLICATIONS_ID:
			case CODE_UNINSTALL_APPLICATIONS_ID:
				// An item URI limits the update to the single row whose _id is in the last
				// segment, whatever selection the caller passed.
				selection = "_id = ?";
				selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
				break;
			default:
				return rows;
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		try {
			// Returns the number of rows changed, or keeps -1 if a SQLiteException is caught and
			// printed.
			rows = db.update(parseTable(uri), values, selection, selectionArgs);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Uses the same -1 convention as update for a refusal, an unmatched URI or a failure.
		int rows = -1;

		if (!accessGranted()) {
			return rows;
		}

		// On a collection URI with a null selection, SQLiteDatabase.delete removes every row of
		// the table.
		switch (mUriMatcher.match(uri)) {
			case CODE_DEVICE:
			case CODE_USER:
			case CODE_APPLICATIONS:
			case CODE_UNINSTALLABLE_APPLICATIONS:
			case CODE_APPLICATION_SIZES:
			case CODE_CPU_USAGES:
			case CODE_DEVICE_NETWORK_USAGES:
			case CODE_APPLICATION_NETWORK_USAGES:
			case CODE_RECENT_TASKS:
			case CODE_RUNNING_APP_PROCESSES:
			case CODE_CONNECTIONS:
			case CODE_PERMISSIONS:
			case CODE_USAGE_EVENTS:
			case CODE_INSTALL_APPLICATIONS:
			case CODE_UNINSTALL_APPLICATIONS:
			// Do nothing
				break;
			case CODE_DEVICE_ID:
			case CODE_USER_ID:
			case CODE_APPLICATIONS_ID:
			case CODE_UNINSTALLABLE_APPLICATIONS_ID:
			case CODE_APPLICATION_SIZES_ID:
			case CODE_CPU_USAGES_ID:
			case CODE_DEVICE_NETWORK_USAGES_ID:
			case CODE_APPLICATION_NETWORK_USAGES_ID:
			case CODE_RECENT_TASKS_ID:
			case CODE_RUNNING_APP_PROCESSES_ID:
			case CODE_CONNECTIONS_ID:
			case CODE_PERMISSIONS_ID:
			case CODE_USAGE_EVENTS_ID:
			case CODE_INSTALL_APPLICATIONS_ID:
			case CODE_UNINSTALL_APPLICATIONS_ID:
				// An item URI deletes only the row with that _id, and replaces any selection the
				// caller gave.
				selection = "_id = ?";
				selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
				break;
			default:
				return rows;
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		try {
			// Returns the number of rows deleted, or keeps -1 when a SQLiteException is caught.
			rows = db.delete(parseTable(uri), selection, selectionArgs);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return rows;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, so no MIME type is reported for any table or row.
		return null;
	}

	/**
	 * Loads the configuration on every call, so each provider operation reads it again rather than
	 * caching the result.
	 */
	private boolean accessGranted() {
		Context context = getContext();
		TypedRecord configRecord = ConfigurationModel.getInstance().loadConfiguration(context);

		// Access is granted only when a record exists and hasDate is true. A missing record or one
		// without a date refuses the call.
		if (configRecord != null && configRecord.hasDate()) return true;

		// Logs each refused call before returning false.
		Logger.log("[StatsProvider] Not activated.");

		return false;
	}

	/**
	 * Returns the first path segment, so both "<type>" and "<type>/3" give "<type>". Every caller
	 * reaches it only after the matcher has accepted the URI, so the segment is always present.
	 */
	private String parseTable(Uri uri) {
		return uri.getPathSegments().get(0);
	}
}
