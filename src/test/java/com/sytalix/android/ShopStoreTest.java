/*
 * Checks DataProvider's shop table only through the ContentResolver. Insert returns a row URI,
 * update and delete by id return the count of changed rows, and query rejects a row URI. The test
 * never calls AppHost.setUp, and app() serves only to reach the resolver.
 */
package com.sytalix.android;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sytalix.android.db.DataProvider;

@RunWith(RobolectricTestRunner.class)
public class ShopStoreTest {

    @Test
    public void shopRowsAreStoredChangedAndRemoved() {
        ContentResolver resolver = AppHost.app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("id", "19");
        values.put("name", "本店");
        values.put("lat", "35.5");
        Uri row = resolver.insert(DataProvider.CONTENT_URI, values);
        // The returned URI ends in the new row's id, which is 1 here because this is the only
        // insert in the test.
        assertEquals("1", row.getLastPathSegment());

        values.put("name", "新本店");
        // Update selects by the id column with a bound argument, and exactly one row must change.
        assertEquals(1, resolver.update(DataProvider.CONTENT_URI, values, "id = ?", new String[] {"19"}));
        try (Cursor cursor = resolver.query(DataProvider.CONTENT_URI, null, "id = ?", new String[] {"19"}, null)) {
            assertTrue(cursor.moveToNext());
            assertEquals("新本店", cursor.getString(cursor.getColumnIndex("name")));
            // lat was stored from the string "35.5" and must read back through getDouble as 35.5.
            assertEquals(35.5, cursor.getDouble(cursor.getColumnIndex("lat")), 0);
        }
        // Delete puts the id inline in the selection with no arguments. Afterwards a query with no
        // selection must return no rows.
        assertEquals(1, resolver.delete(DataProvider.CONTENT_URI, "id = '19'", null));
        try (Cursor cursor = resolver.query(DataProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        try {
            // Queries accept only the table URI, so the row URI from insert must raise
            // IllegalArgumentException.
            resolver.query(row, null, null, null, null);
            fail("a row URI is not a table");
        } catch (IllegalArgumentException expected) {
        }
    }
}
