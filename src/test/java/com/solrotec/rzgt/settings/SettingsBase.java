/*
 * Helpers shared by the settings tests. They reach a screen through a row of the main screen's 我的
 * tab, and they read which drawable resource an ImageView was built from, using the drawable's
 * Robolectric shadow. They also provide an in-memory ContentProvider that serves image rows. A
 * test fills MediaStoreImages with addImage before anything queries it, then registers it under
 * the "media" authority, so the album screen's queries get exactly those rows.
 */
package com.solrotec.rzgt.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reaching the settings area from the main screen's "我的" tab. */
public abstract class SettingsBase extends ServerBase {

    /** Opens the "我的" tab of the main screen, taps the row and returns the screen it opens. */
    protected static <T extends Activity> T openFromMine(MainActivity main, int rowId) throws Exception {
        // The tab is shown first and the row is tapped on it; the caller's type T decides which
        // screen class comes back.
        openTab(main, "我的");
        return open(main, rowId);
    }

    /** The resource the image view shows. */
    protected static int imageOf(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Robolectric's shadow records the resource id a drawable was created from, so tests
        // compare the result directly with R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The device's media store as the album screen reads it: the images listed here, each row a
     * map of column to value. Register with ShadowContentResolver.registerProviderInternal("media").
     */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Each map is one image keyed by column name; query returns them in the order they were
         * added.
         */
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

        /**
         * The display name is derived from the path, e.g. ".../DCIM/Camera/p1.jpg" gives "p1.jpg";
         * id and dateTaken are stored boxed as Long.
         */
        void addImage(long id, String bucketId, String bucketName, String path, long dateTaken) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put(MediaStore.Images.Media._ID, id);
            row.put(MediaStore.Images.Media.DISPLAY_NAME, Uri.parse(path).getLastPathSegment());
            row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
            row.put(MediaStore.Images.Media.DATA, path);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
            rows.add(row);
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, and it needs no set-up because rows
            // are filled by addImage.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, selection, arguments and sort order are all ignored: every row is returned,
            // in the order added, projected onto the asked columns; a column a row lacks comes
            // back null, so projection {_ID, DATA} on the row added with id 7 gives {7, path}.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image, matching the files the tests write.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are refused; rows come only from addImage.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
