/*
 * Keeps contact data in memory and answers a phone-number lookup with the given name of the
 * matching contact. Inserting to the raw contacts URI only hands out the next id from a counter,
 * and any other insert stores a copy of the values as a data row, so a caller first inserts a raw
 * contact and then its name and phone rows carrying that id. query takes the URI's last path
 * segment as the number, finds each phone row with exactly that number, and asks nameOf for the
 * given name stored under the same raw contact id.
 */
package com.bellalia.dgrouppatient;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's stand-in for the device's contacts provider (a device has one; Robolectric has none): keeps raw
 * contacts and their data rows in memory and finds a contact's name by phone number.
 */
public class DeviceContacts extends ContentProvider {

    /**
     * Name and phone rows of every contact, in insertion order; query and nameOf both scan this
     * one list.
     */
    private final List<ContentValues> dataRows = new ArrayList<>();
    /**
     * Raw contact ids start at 1 and only grow; they are counted apart from dataRows.
     */
    private long nextRawContactId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor always has the single DISPLAY_NAME column; the projection, selection,
        // arguments and sort order are not read.
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME});
        // Matched by exact string equality, so a number written with other spacing or a prefix
        // finds nothing and the cursor is empty.
        String number = uri.getLastPathSegment();
        for (ContentValues phone : dataRows) {
            if (number.equals(phone.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER))) {
                // One cursor row per matching phone row, so a number stored twice yields two rows;
                // the name is null when that raw contact has no given-name row.
                cursor.addRow(new Object[]{nameOf(phone.getAsLong(ContactsContract.Data.RAW_CONTACT_ID))});
            }
        }
        return cursor;
    }

    private String nameOf(long rawContactId) {
        for (ContentValues row : dataRows) {
            // The first given-name row of that raw contact wins; phone rows are skipped because
            // they lack GIVEN_NAME.
            if (row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == rawContactId
                    && row.containsKey(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)) {
                return row.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored for a raw contact: the first call returns the URI with id 1, the next
        // with id 2.
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            return ContentUris.withAppendedId(uri, nextRawContactId++);
        }
        // A copy, so later changes to the caller's ContentValues do not reach the stored row.
        dataRows.add(new ContentValues(values));
        // The id is the row's 1-based position in dataRows, e.g. the third data row returns id 3,
        // unrelated to raw contact ids.
        return ContentUris.withAppendedId(uri, dataRows.size());
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Null entries are skipped and not counted, so the count can be less than the array
        // length.
        int count = 0;
        for (ContentValues row : values) {
            if (row != null) {
                insert(uri, row);
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are never removed or changed; delete and update always report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
