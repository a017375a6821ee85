// Stand-in for the native ULS multi-face tracker (not to be had): it finds no real face; once activated it reports one average face fitted to the middle of the image.
package com.uls.multifacetrackerlib;

import android.content.Context;

/**
 * activate(key) refuses every key; only a test's own call to {@link #setActivatedForTest} marks
 * the tracker activated. Once activated and initialised, findFacesAndAdd reports one face whose
 * 117 points (the order com.elvalia.maquiagem.model.Face reads: contour 0-32, eyebrows 33-42 and
 * 64-71, nose 43-51 and 78-83, eyes 52-63 and 72-77, lips 84-103, pupils 104-105, forehead
 * 106-116) are one average face shape, scaled to the image's size and centred in it.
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

    private final int maxFaces;
    private boolean initialised;
    private int faceCount;
    private float[] shape;
    private float centerX, centerY, scale;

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
        faceCount = 0;
        shape = null;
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

    /** Places the average face in the middle of a width x height image. */
    public boolean findFacesAndAdd(byte[] data, int width, int height, int rotation, ImageDataType type) {
        if (!initialised || data == null || width <= 0 || height <= 0 || maxFaces < 1) {
            return false;
        }
        scale = 0.3f * Math.min(width, height);
        centerX = width / 2f;
        centerY = height / 2f + 0.1f * scale;
        shape = averageFace(centerX, centerY, scale);
        faceCount = 1;
        return true;
    }

    public int update(byte[] data, int width, int height, ImageDataType type) {
        return initialised ? faceCount : 0;
    }

    public float[] getShape(int face) {
        return face < faceCount ? shape.clone() : null;
    }

    public float[] getShape66p(int face) {
        if (face >= faceCount) return null;
        float[] out = new float[SHAPE_66.length * 2];
        for (int i = 0; i < SHAPE_66.length; i++) {
            out[2 * i] = shape[2 * SHAPE_66[i]];
            out[2 * i + 1] = shape[2 * SHAPE_66[i] + 1];
        }
        return out;
    }

    public float[] getConfidence(int face) {
        if (face >= faceCount) return null;
        float[] confidence = new float[POINTS];
        java.util.Arrays.fill(confidence, 1f);
        return confidence;
    }

    public float[] getTranslationInImage(int face) {
        return face < faceCount ? new float[]{centerX, centerY} : null;
    }

    /** The average face looks straight at the camera: no pitch, yaw or roll. */
    public float[] getRotationAngles(int face) {
        return face < faceCount ? new float[3] : null;
    }

    public float getScaleInImage(int face) {
        return face < faceCount ? scale : 0f;
    }

    public float getPoseQuality(int face) {
        return face < faceCount ? 1f : 0f;
    }

    public float[] getGaze(int face) {
        return face < faceCount ? new float[2] : null;
    }

    /** Left then right pupil, x and y each. */
    public float[] getPupils(int face) {
        if (face >= faceCount) return null;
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
