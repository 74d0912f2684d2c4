/*
 * Creates and opens the SQLite store for stats records, with one table made for each Type in
 * onCreate. getInstance hands out a single process-wide helper, so every caller shares one open
 * database.
 */
package pe.rendarex.stats.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pe.rendarex.stats.AppApeStats.Type;

/**
 * One table per {@link Type}, named by its toString(), holding each record's payload in "data".
 */
public final class StatsDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pe.rendarex.stats.stats.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Created lazily in the synchronized getInstance, so concurrent first calls still produce
	 * exactly one helper.
	 */
	private static StatsDbHelper sInstance;

	private StatsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized StatsDbHelper getInstance(Context context) {
		if (sInstance == null) {
			// Keeps the application context instead of the caller's, because the instance lives as
			// long as the process.
			sInstance = new StatsDbHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is first made, so a Type added later gets no
		// table on an existing database unless DATABASE_VERSION and onUpgrade change as well.
		for (Type type: Type.values()) {
			db.execSQL("CREATE TABLE " + type + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
