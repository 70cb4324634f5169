// Stand-in for the phone's media store (the system's MediaStore provider, authority "media"), which Robolectric
// doesn't have: its table of the shared pictures, kept in SQLite as on a device, holds one picture a camera left in
// DCIM/Camera (a generated JPEG), so the app's gallery picker (PictureSelector) lists it and opens it by its content
// URI. A picture the app saves (MediaStore.Images.Media.insertImage) is kept as well. Registered by Start.Phone,
// and by a test that picks from the gallery (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")).
package cn.com.dorbedor.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                + " is_pending INTEGER DEFAULT 0, title TEXT, description TEXT)");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File picture = new File(camera, "IMG_20261201_101500.jpg");
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x6fa8dc), 0, 480, new Color(0xf6e7c1)));
        g.fillRect(0, 0, 640, 480);
        g.setColor(new Color(0x7a4a2a)); // a tower against the sky
        g.fillPolygon(new int[] {260, 320, 380}, new int[] {200, 80, 200}, 3);
        g.fillRect(280, 200, 80, 200);
        g.dispose();
        try {
            camera.mkdirs();
            ImageIO.write(image, "jpg", picture);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ContentValues row = new ContentValues();
        row.put("_data", picture.getPath());
        row.put("mime_type", "image/jpeg");
        row.put("width", 640);
        row.put("height", 480);
        row.put("_size", picture.length());
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return true;
    }

    /** The rows a URI names: all files, the images or the videos, or one of them by its id. */
    private static String where(Uri uri, String selection) {
        String kind = uri.getPathSegments().contains("images") ? "media_type=1"
                : uri.getPathSegments().contains("video") ? "media_type=3" : "1";
        if (isRow(uri)) kind += " AND _id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? kind : kind + " AND (" + selection + ")";
    }

    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        if (args == null) args = Bundle.EMPTY;
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        // no thumbnails are kept (a reader such as Glide then opens the picture itself)
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        // Rows with is_pending=1 are returned too, unlike MediaStore on Android 10 and later,
        // which leaves pending items out of queries unless they are asked for.
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder, limit);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A new picture: its file goes to Pictures (or DCIM/Camera) under its name; the app writes it through openFile. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            String name = row.containsKey("_display_name") ? row.getAsString("_display_name") : "IMG_" + System.currentTimeMillis();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            row.put("_data", new File(dir, name.contains(".") ? name : name + ".jpg").getPath());
        }
        File file = new File(row.getAsString("_data"));
        row.put("media_type", uri.getPathSegments().contains("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("_display_name", file.getName());
        row.put("bucket_id", file.getParent().toLowerCase().hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey("date_added")) row.put("date_added", now);
        row.put("date_modified", now);
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    /** A picture's values (its size once written, its pending flag); the app's own columns as it sends them. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        String path = isRow(uri) ? path(uri) : null;
        if (path != null) row.put("_size", new File(path).length());
        return db.update("files", row, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row is removed and the file stays on disk, unlike MediaStore, which deletes the
        // file of a deleted item.
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = path(uri);
        if (path == null) throw new FileNotFoundException("no media " + uri);
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private String path(Uri uri) {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
