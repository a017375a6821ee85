// Stand-in for the native ULS multi-face tracker (not to be had): once activated it finds the skin-coloured regions of the frame and fits one average face to each.
package com.uls.multifacetrackerlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * activate(key) refuses every key; only a test's own call to {@link #setActivatedForTest} marks
 * the tracker activated. Once activated and initialised, findFacesAndAdd reads the frame (NV21 or
 * ARGB bytes) on a grid of about 64 cells along its long side, marks the cells whose colour is
 * skin (red above green above blue, each bright enough, red clearly ahead), joins touching cells
 * into regions and keeps those of at least MIN_CELLS cells, largest first, up to maxFaces. Each
 * kept region is a face: its 117 points (the order com.elvalia.maquiagem.model.Face reads:
 * contour 0-32, eyebrows 33-42 and 64-71, nose 43-51 and 78-83, eyes 52-63 and 72-77, lips
 * 84-103, pupils 104-105, forehead 106-116) are one average face shape fitted to the region's
 * box. A frame with no such region has no face. update reports the faces of the last search.
 */
public class UlsMultiTracker {

    public enum ImageDataType { NV21, ARGB }

    public enum UlsTrackerInterfaceType { NV21_BYTEARRAY }

    private static boolean activated;

    /** Test-only: marks every tracker as activated (or not). */
    public static void setActivatedForTest(boolean value) {
        activated = value;
    }

    private static final int POINTS = 117;
    /** For each of the 66 points of getShape66p, its index among the 117 points. */
    private static final int[] SHAPE_66 = {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32,
            33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
            43, 44, 45, 46, 47, 48, 49, 50, 51,
            52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63,
            84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 97, 98, 99, 101, 102, 103};

    /** Cells along the long side of the search grid, and the fewest cells a face's region has. */
    private static final int GRID = 64;
    private static final int MIN_CELLS = 12;

    private final int maxFaces;
    private boolean initialised;
    /** Per face found: its 234 point coordinates, then its centre x, centre y and scale. */
    private volatile float[][] faces = new float[0][];

    public UlsMultiTracker(Context context, int maxFaces, UlsTrackerInterfaceType type) {
        this.maxFaces = maxFaces;
    }

    public boolean activate(String key) {
        return activated;
    }

    public boolean initialise() {
        initialised = activated;
        return initialised;
    }

    public void dispose() {
        initialised = false;
        faces = new float[0][];
    }

    public void setTrackerConfidenceThreshold(float detect, float track) {
    }

    public void setMinFaceSize(int size) {
    }

    public void setFaceDetectThreadNum(int count) {
    }

    public void setTrackMode(UlsTrackerMode mode) {
    }

    public void setSticky(boolean sticky) {
    }

    public void setHighPrecision(boolean highPrecision) {
    }

    /** Finds the faces of a width x height frame; false when there is none. */
    public boolean findFacesAndAdd(byte[] data, int width, int height, int rotation, ImageDataType type) {
        if (!initialised || data == null || width <= 0 || height <= 0 || maxFaces < 1) {
            return false;
        }
        int step = Math.max(1, Math.max(width, height) / GRID);
        int gw = width / step, gh = height / step;
        boolean[] skin = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                skin[gy * gw + gx] = isSkin(data, width, height, gx * step + step / 2, gy * step + step / 2, type);
            }
        }
        // Each region as {cells, left, top, right, bottom} in grid cells.
        List<int[]> regions = new ArrayList<>();
        boolean[] seen = new boolean[skin.length];
        int[] queue = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int[] region = {0, gw, gh, 0, 0};
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % gw, y = cell / gw;
                region[0]++;
                region[1] = Math.min(region[1], x);
                region[2] = Math.min(region[2], y);
                region[3] = Math.max(region[3], x);
                region[4] = Math.max(region[4], y);
                int[] next = {x > 0 ? cell - 1 : -1, x < gw - 1 ? cell + 1 : -1, y > 0 ? cell - gw : -1, y < gh - 1 ? cell + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            if (region[0] >= MIN_CELLS) regions.add(region);
        }
        regions.sort((a, b) -> b[0] - a[0]);
        int count = Math.min(maxFaces, regions.size());
        float[][] found = new float[count][];
        for (int i = 0; i < count; i++) {
            int[] r = regions.get(i);
            float left = r[1] * step, top = r[2] * step, right = (r[3] + 1) * step, bottom = (r[4] + 1) * step;
            // The average face spans 1.5 face units across and 1.8 from forehead to chin.
            float scale = Math.min((right - left) / 1.5f, (bottom - top) / 1.8f);
            float centerX = (left + right) / 2f;
            float centerY = (top + bottom) / 2f + 0.1f * scale;
            found[i] = Arrays.copyOf(averageFace(centerX, centerY, scale), 2 * POINTS + 3);
            found[i][2 * POINTS] = centerX;
            found[i][2 * POINTS + 1] = centerY;
            found[i][2 * POINTS + 2] = scale;
        }
        faces = found;
        return count > 0;
    }

    /** Whether the pixel at (x, y) has a skin colour. */
    private static boolean isSkin(byte[] data, int width, int height, int x, int y, ImageDataType type) {
        int r, g, b;
        if (type == ImageDataType.ARGB) {
            int i = 4 * (y * width + x);
            r = data[i + 1] & 0xff;
            g = data[i + 2] & 0xff;
            b = data[i + 3] & 0xff;
        } else {
            float luma = 1.164f * ((data[y * width + x] & 0xff) - 16);
            int i = width * height + (y / 2) * width + (x / 2) * 2;
            int v = (data[i] & 0xff) - 128, u = (data[i + 1] & 0xff) - 128;
            r = Math.round(luma + 1.596f * v);
            g = Math.round(luma - 0.813f * v - 0.391f * u);
            b = Math.round(luma + 2.018f * u);
        }
        return r > 95 && g > 40 && b > 20 && r > g && g > b && r - g > 15;
    }

    public int update(byte[] data, int width, int height, ImageDataType type) {
        return initialised ? faces.length : 0;
    }

    /** The points and placement of face, or null when there is no such face. */
    private float[] shape(int face) {
        float[][] current = faces;
        return face >= 0 && face < current.length ? current[face] : null;
    }

    public float[] getShape(int face) {
        float[] shape = shape(face);
        return shape != null ? Arrays.copyOf(shape, 2 * POINTS) : null;
    }

    public float[] getShape66p(int face) {
        float[] shape = shape(face);
        if (shape == null) return null;
        float[] out = new float[SHAPE_66.length * 2];
        for (int i = 0; i < SHAPE_66.length; i++) {
            out[2 * i] = shape[2 * SHAPE_66[i]];
            out[2 * i + 1] = shape[2 * SHAPE_66[i] + 1];
        }
        return out;
    }

    public float[] getConfidence(int face) {
        if (shape(face) == null) return null;
        float[] confidence = new float[POINTS];
        Arrays.fill(confidence, 1f);
        return confidence;
    }

    public float[] getTranslationInImage(int face) {
        float[] shape = shape(face);
        return shape != null ? new float[]{shape[2 * POINTS], shape[2 * POINTS + 1]} : null;
    }

    /** The average face looks straight at the camera: no pitch, yaw or roll. */
    public float[] getRotationAngles(int face) {
        return shape(face) != null ? new float[3] : null;
    }

    public float getScaleInImage(int face) {
        float[] shape = shape(face);
        return shape != null ? shape[2 * POINTS + 2] : 0f;
    }

    public float getPoseQuality(int face) {
        return shape(face) != null ? 1f : 0f;
    }

    public float[] getGaze(int face) {
        return shape(face) != null ? new float[2] : null;
    }

    /** Left then right pupil, x and y each. */
    public float[] getPupils(int face) {
        float[] shape = shape(face);
        if (shape == null) return null;
        return new float[]{shape[2 * 104], shape[2 * 104 + 1], shape[2 * 105], shape[2 * 105 + 1]};
    }

    /**
     * The average face in face units (x right, y down, eye line at y = -0.2, chin at 0.8,
     * forehead top at -1), mapped to the image as (cx + x * s, cy + y * s).
     */
    static float[] averageFace(float cx, float cy, float s) {
        float[] p = new float[POINTS * 2];
        // 0-32: jaw from the left temple round the chin to the right temple
        for (int k = 0; k <= 32; k++) {
            double t = Math.PI - k * Math.PI / 32;
            put(p, k, 0.75 * Math.cos(t), -0.2 + 1.0 * Math.sin(t));
        }
        // 33-37 / 64-67: left eyebrow, upper edge outer to inner, lower edge outer to inner
        // 38-42 / 68-71: right eyebrow, upper edge inner to outer, lower edge inner to outer
        for (int k = 0; k < 5; k++) {
            double x = -0.62 + k * 0.12;
            put(p, 33 + k, x, -0.50 - 0.06 * Math.sin(Math.PI * (k + 0.5) / 5));
            put(p, 42 - k, -x, -0.50 - 0.06 * Math.sin(Math.PI * (k + 0.5) / 5));
        }
        for (int k = 0; k < 4; k++) {
            double x = -0.60 + k * 0.15;
            put(p, 64 + k, x, -0.43 - 0.03 * Math.sin(Math.PI * (k + 0.5) / 4));
            put(p, 71 - k, -x, -0.43 - 0.03 * Math.sin(Math.PI * (k + 0.5) / 4));
        }
        // 43-46: nose bridge down to the tip; 47-51: nose base left to right
        for (int k = 0; k < 4; k++) put(p, 43 + k, 0, -0.25 + k * 0.12);
        for (int k = 0; k < 5; k++) put(p, 47 + k, -0.12 + k * 0.06, 0.16 + (k == 2 ? 0.02 : 0));
        // 78-83: nose sides (upper left/right, wings left/right, nostrils left/right)
        put(p, 78, -0.08, -0.12); put(p, 79, 0.08, -0.12);
        put(p, 80, -0.14, 0.08); put(p, 81, 0.14, 0.08);
        put(p, 82, -0.09, 0.14); put(p, 83, 0.09, 0.14);
        // eyes: 52 outer, 53 upper outer, 72 upper middle, 54 upper inner, 55 inner, 56 lower
        // inner, 73 lower middle, 57 lower outer, 74 pupil; the right eye mirrored from the inner
        // corner 58: 59, 75, 60, 61 outer, 62, 76, 63, 77 pupil
        eye(p, -0.33, -0.2, -1, 52, 53, 72, 54, 55, 56, 73, 57, 74);
        eye(p, 0.33, -0.2, 1, 61, 60, 75, 59, 58, 63, 76, 62, 77);
        // 84-95: outer lip from the left corner over the upper lip, back under the lower lip
        put(p, 84, -0.25, 0.42);
        for (int k = 1; k <= 5; k++) {
            double x = -0.25 + k * 0.5 / 6;
            put(p, 84 + k, x, 0.42 - 0.08 * Math.sin(Math.PI * k / 6) + (k == 3 ? 0.02 : 0));
        }
        put(p, 90, 0.25, 0.42);
        for (int k = 1; k <= 5; k++) {
            double x = 0.25 - k * 0.5 / 6;
            put(p, 90 + k, x, 0.42 + 0.12 * Math.sin(Math.PI * k / 6));
        }
        // 96-103: inner lip, left corner, upper, right corner, lower
        put(p, 96, -0.18, 0.42);
        for (int k = 1; k <= 3; k++) put(p, 96 + k, -0.18 + k * 0.09, 0.41);
        put(p, 100, 0.18, 0.42);
        for (int k = 1; k <= 3; k++) put(p, 100 + k, 0.18 - k * 0.09, 0.43);
        // 104, 105: pupils
        put(p, 104, -0.33, -0.2);
        put(p, 105, 0.33, -0.2);
        // 106-116: forehead from the left temple over the top to the right temple
        for (int k = 0; k <= 10; k++) {
            double t = Math.PI + k * Math.PI / 10;
            put(p, 106 + k, 0.72 * Math.cos(t), -0.25 + 0.75 * Math.sin(t));
        }
        for (int i = 0; i < POINTS; i++) {
            p[2 * i] = cx + p[2 * i] * s;
            p[2 * i + 1] = cy + p[2 * i + 1] * s;
        }
        return p;
    }

    private static void eye(float[] p, double cx, double cy, int side, int outer, int upOuter,
                            int upMid, int upInner, int inner, int lowInner, int lowMid,
                            int lowOuter, int pupil) {
        double w = 0.14;
        put(p, outer, cx + side * w, cy);
        put(p, upOuter, cx + side * w / 2, cy - 0.05);
        put(p, upMid, cx, cy - 0.06);
        put(p, upInner, cx - side * w / 2, cy - 0.05);
        put(p, inner, cx - side * w, cy);
        put(p, lowInner, cx - side * w / 2, cy + 0.04);
        put(p, lowMid, cx, cy + 0.05);
        put(p, lowOuter, cx + side * w / 2, cy + 0.04);
        put(p, pupil, cx, cy);
    }

    private static void put(float[] p, int index, double x, double y) {
        p[2 * index] = (float) x;
        p[2 * index + 1] = (float) y;
    }
}
