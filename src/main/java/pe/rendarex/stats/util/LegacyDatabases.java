/*
 * Opens and removes the SQLite files of earlier versions. The preference stores call open to read
 * the old rows and then delete once they have imported them.
 */
package pe.rendarex.stats.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The databases of earlier versions, which the preference stores import once and then delete.
 */
public final class LegacyDatabases {

	/**
	 * Returns null when no such database exists; never creates one.
	 */
	public static SQLiteDatabase open(Context context, String name) {
		File file = context.getDatabasePath(name);
		// The existence check matters because openDatabase with OPEN_READONLY alone fails on a
		// missing file. This way a missing database is a normal null result.
		if (!file.exists()) return null;
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public static void delete(Context context, String name) {
		// Context.deleteDatabase also removes the journal files beside the database and does
		// nothing if the file is already gone.
		context.deleteDatabase(name);
	}
}
