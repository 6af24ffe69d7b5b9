package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part of MediaStore (authority "media") for the start runner: the pictures and videos
 * put on the device with the media command are inserted here, and a query of a collection
 * (images or video) lists them, newest first, with their id, file path and time added; an item's
 * uri opens its file.
 */
public class MediaProvider extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri collection, ContentValues values) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, collection.toString(), values.getAsString(MediaStore.MediaColumns.DATA),
                System.currentTimeMillis() / 1000 + id});
        return ContentUris.withAppendedId(collection, id);
    }

    @Override
    public Cursor query(Uri collection, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            if (row[1].equals(collection.toString())) {
                cursor.addRow(new Object[]{row[0], row[2], row[3]});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Object[] row : rows) {
            if (ContentUris.withAppendedId(Uri.parse((String) row[1]), (Long) row[0]).equals(uri)) {
                return ParcelFileDescriptor.open(new File((String) row[2]), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException("no media " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
