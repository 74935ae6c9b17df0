/*
 * Stands in for the media content provider in Robolectric tests. install builds an in-memory
 * SQLite table of files and registers it under MediaStore's authority, add puts in rows for real
 * files, and query answers the app's resolver queries from that table, filtered by the media type
 * named in the URI path. insert returns null, and delete and update return zero without writing.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * MediaStore's "media" provider made up for tests: one SQLite table of files whose rows the app's
 * own selections and sort orders run against.
 */
public final class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        FakeMediaStore store = new FakeMediaStore();
        // onCreate is called by hand because the provider is registered directly rather than
        // started from a manifest; without it db stays null and add or query would throw.
        store.onCreate();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts empty and nothing
        // outlives the test.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " _size INTEGER, media_type INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        return true;
    }

    /** Adds a row for file, with MediaStore's media_type (0 none, 1 image, 2 audio, 3 video). */
    public void add(File file, String mimeType, int mediaType) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mimeType);
        row.put("_size", file.length());
        row.put("media_type", mediaType);
        // lastModified is in milliseconds and the row keeps seconds, so 5500 ms is stored as 5;
        // datetaken is never set and stays null.
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        db.insert("files", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // A path containing /audio/ keeps only media_type 2, /images/ only 1 and /video/ only 3,
        // while any other path leaves all rows. The caller's selection goes in parentheses so that
        // an OR inside it stays under the type filter, as in media_type=1 AND (a OR b).
        String type = path.contains("/audio/") ? "2" : path.contains("/images/") ? "1" : path.contains("/video/") ? "3" : null;
        String where = type == null ? selection : "media_type=" + type + (selection == null ? "" : " AND (" + selection + ")");
        return db.query("files", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
