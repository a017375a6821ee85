// Stand-in for the native face renderer: keeps the sticker of each slot and draws them on a Canvas at the face's landmarks or at their point.
package com.elvalia.facearlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Map;
import java.util.TreeMap;

public class FaceRenderer {
    private static class Sticker {
        long handle;
        int pointIndex = -1;
        int x;
        int y;
        float scale;
    }

    private static final Map<Integer, Sticker> stickers = new TreeMap<>();
    private static String overlayPath;
    private static Bitmap overlay;

    public static synchronized void drawAtLandmark(int slot, String fileName, long handle, int[] sizes, int pointIndex, boolean rotationNeeded, float scale) {
        Sticker sticker = new Sticker();
        sticker.handle = handle;
        sticker.pointIndex = pointIndex;
        sticker.scale = scale;
        stickers.put(slot, sticker);
    }

    public static synchronized void drawAtPoint(int slot, String fileName, long handle, int[] sizes, int x, int y, boolean rotationNeeded, float scale) {
        Sticker sticker = new Sticker();
        sticker.handle = handle;
        sticker.x = x;
        sticker.y = y;
        sticker.scale = scale;
        stickers.put(slot, sticker);
    }

    /** A full-frame image; null removes it. */
    public static synchronized void setOverlay(String fileName) {
        if (fileName == null || !fileName.equals(overlayPath)) {
            overlayPath = fileName;
            overlay = fileName == null ? null : BitmapFactory.decodeFile(fileName);
        }
    }

    public static synchronized void clearSticker(int slot) {
        stickers.remove(slot);
    }

    public static synchronized void clearAll() {
        stickers.clear();
    }

    /**
     * Draws the overlay over the whole canvas, then each sticker centred on its landmark of shape
     * (x,y pairs; landmark stickers are skipped without a face) or on its point, at its scale.
     */
    public static synchronized void draw(Canvas canvas, float[] shape) {
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        for (Sticker sticker : stickers.values()) {
            Bitmap image = FaceARLibJNI.getImage(sticker.handle);
            if (image == null) {
                continue;
            }
            float cx = sticker.x;
            float cy = sticker.y;
            if (sticker.pointIndex != -1) {
                if (shape == null || shape.length <= 2 * sticker.pointIndex + 1) {
                    continue;
                }
                cx = shape[2 * sticker.pointIndex];
                cy = shape[2 * sticker.pointIndex + 1];
            }
            float w = image.getWidth() * sticker.scale / 2;
            float h = image.getHeight() * sticker.scale / 2;
            canvas.drawBitmap(image, null, new RectF(cx - w, cy - h, cx + w, cy + h), null);
        }
    }
}
