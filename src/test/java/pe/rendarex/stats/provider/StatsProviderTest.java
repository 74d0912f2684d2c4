/*
 * Robolectric tests that drive StatsProvider through a ContentResolver, using the device type URI.
 * Every call first needs activation, which activate grants by storing activated_at in
 * SettingPreferences. The tests check the ids insert returns and how query, update and delete
 * handle a selection or a single-id URI. They also check the null or -1 answers for an inactive
 * provider or an unknown URI.
 */
package pe.rendarex.stats.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pe.rendarex.stats.preferences.SettingPreferences;

@RunWith(RobolectricTestRunner.class)
public class StatsProviderTest {
	private static final Uri DEVICE = Uri.parse("content://pe.rendarex.stats.provider/device");

	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
	}

	/**
	 * The provider checks for a stored activated_at. Without it every call is refused, as the
	 * inactive test shows.
	 */
	private void activate() {
		new SettingPreferences(context).prefs.edit().putLong("activated_at", 1L).commit();
	}

	private Uri insert(String data) {
		ContentValues values = new ContentValues();
		values.put("data", data);
		return resolver.insert(DEVICE, values);
	}

	/**
	 * Returns how many rows a query yields, and try-with-resources closes the cursor.
	 */
	private int count(Uri uri, String selection, String... args) {
		try (Cursor cursor = resolver.query(uri, null, selection, args, "_id DESC")) {
			return cursor.getCount();
		}
	}

	@Test
	public void insertGivesTheRecordUriWithItsNewId() {
		activate();
		Uri uri = insert("{\"a\":1}");
		// The returned URI is the type URI with the new row id appended, so parsing the id and
		// appending it again reproduces the URI.
		assertEquals(ContentUris.withAppendedId(DEVICE, ContentUris.parseId(uri)), uri);
		// Querying that single-id URI returns exactly the data that was inserted.
		try (Cursor cursor = resolver.query(uri, new String[] {"data"}, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("{\"a\":1}", cursor.getString(0));
		}
	}

	@Test
	public void queryReadsATypeWithSelectionAndSortOrderOrOneId() {
		activate();
		long first = ContentUris.parseId(insert("q1"));
		long second = ContentUris.parseId(insert("q1"));
		// The selection arg binds to the ? placeholder, and _id DESC puts the later insert first.
		try (Cursor cursor = resolver.query(DEVICE, new String[] {"_id"}, "data = ?",
			new String[] {"q1"}, "_id DESC")) {
			assertEquals(2, cursor.getCount());
			cursor.moveToFirst();
			assertEquals(second, cursor.getLong(0));
		}
		// An id URI narrows the query to one row even though both rows hold the same data.
		assertEquals(1, count(ContentUris.withAppendedId(DEVICE, first), null));
	}

	@Test
	public void updateChangesATypeWithSelectionOrOneIdAndGivesTheRowCount() {
		activate();
		Uri one = insert("u1");
		insert("u1");
		ContentValues values = new ContentValues();
		values.put("data", "u2");
		// update returns the number of rows it changed, and both u1 rows match the selection.
		assertEquals(2, resolver.update(DEVICE, values, "data = ?", new String[] {"u1"}));
		values.put("data", "u3");
		// An id URI changes only that row, which leaves one u2 row and one u3 row.
		assertEquals(1, resolver.update(one, values, null, null));
		assertEquals(1, count(DEVICE, "data = ?", "u3"));
		assertEquals(1, count(DEVICE, "data = ?", "u2"));
	}

	@Test
	public void deleteRemovesATypeWithSelectionOrOneIdAndGivesTheRowCount() {
		activate();
		Uri one = insert("d1");
		insert("d2");
		insert("d2");
		// Deleting by id removes one row, after which querying that id finds nothing. The
		// selection then removes both d2 rows.
		assertEquals(1, resolver.delete(one, null, null));
		assertEquals(0, count(one, null));
		assertEquals(2, resolver.delete(DEVICE, "data = ?", new String[] {"d2"}));
	}

	@Test
	public void beforeActivationEveryCallAnswersNullOrMinusOneAndLogs() {
		ContentValues values = new ContentValues();
		values.put("data", "x");
		// Without activated_at, insert and query answer null, update and delete answer -1, and a
		// Not activated. message is logged.
		assertNull(resolver.insert(DEVICE, values));
		assertNull(resolver.query(DEVICE, null, null, null, null));
		assertEquals(-1, resolver.update(DEVICE, values, null, null));
		assertEquals(-1, resolver.delete(DEVICE, null, null));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Not activated.")));
	}

	@Test
	public void unknownUriAnswersNullOrMinusOne() {
		activate();
		Uri unknown = Uri.parse("content://pe.rendarex.stats.provider/unknown");
		ContentValues values = new ContentValues();
		values.put("data", "x");
		assertNull(resolver.insert(unknown, values));
		// A single-id URI works for query, update and delete but not for insert, which answers
		// null.
		assertNull(resolver.insert(ContentUris.withAppendedId(DEVICE, 1), values));
		assertNull(resolver.query(unknown, null, null, null, null));
		assertEquals(-1, resolver.update(unknown, values, null, null));
		assertEquals(-1, resolver.delete(unknown, null, null));
		// The valid type URI still returns a cursor, so the nulls above come from the URI and not
		// from the provider's state.
		assertNotNull(resolver.query(DEVICE, null, null, null, null));
	}
}
