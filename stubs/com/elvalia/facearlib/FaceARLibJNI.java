// Stand-in for the face AR native library's image calls: a handle names a decoded Bitmap kept in a table.
package com.elvalia.facearlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FaceARLibJNI {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Bitmap> images = new ConcurrentHashMap<>();

    public static long createImage() {
        return nextHandle.getAndIncrement();
    }

    /** Decodes the PNG at path into the handle and puts its width and height in sizes. */
    public static boolean loadImage(String path, long handle, int[] sizes) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        images.put(handle, bitmap);
        sizes[0] = bitmap.getWidth();
        sizes[1] = bitmap.getHeight();
        return true;
    }

    public static void releaseImage(long handle) {
        images.remove(handle);
    }

    public static Bitmap getImage(long handle) {
        return images.get(handle);
    }
}
