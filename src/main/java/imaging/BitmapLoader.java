package imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The one image loader: decodes a file no larger than a given size, upright.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * The longest side, at most maxSize, that bitmapCount square ARGB bitmaps may have within a
     * quarter of the app's memory class (half when largeShare is set).
     */
    public static int calculateMaxSize(Context context, int bitmapCount, float maxSize, boolean largeShare) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long bytes = (am != null ? am.getMemoryClass() : 64) * 1024L * 1024L / (largeShare ? 2 : 4);
        int side = (int) Math.sqrt(bytes / 4.0 / Math.max(1, bitmapCount));
        return (int) Math.min(maxSize, side);
    }

    /**
     * Decodes the file at path so that its longer side is at most maxSize, turned upright by its
     * EXIF orientation. Null when the file cannot be decoded.
     */
    public static Bitmap load(String path, int maxSize) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation(path));
        if (scale == 1f && matrix.isIdentity()) return bitmap;
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return result.isMutable() ? result : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static int rotation(String path) {
        try (InputStream in = new FileInputStream(path)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
