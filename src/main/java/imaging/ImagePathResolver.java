package imaging;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a content or file URI into a file path.
 */
public class ImagePathResolver {

    private final Context context;

    /** The path of the photo the user picked on the select-image screen. */
    public String sourceSelectedPath;

    public ImagePathResolver(Context context) {
        this.context = context;
    }

    /**
     * A file URI gives its path; a content URI gives its DATA column, or null when the provider
     * has none.
     */
    public String getPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) return cursor.getString(column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
