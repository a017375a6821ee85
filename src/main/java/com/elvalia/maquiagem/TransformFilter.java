/*
 * Warps a bitmap by pairs of source and destination lines (a field warp). Both public filter
 * methods pack each Line into six floats (x1, y1, x2, y2, dx, dy) and pass the arrays to native
 * MaquiagemJNI routines. transformSpace lets subclasses resize the output rectangle before the
 * pixel work. Java helpers for inverse mapping, edge lookup and bilinear blending sit alongside,
 * keyed to the same packing and to the edgeAction and interpolation fields.
 */
package com.elvalia.maquiagem;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public abstract class TransformFilter {
    /**
     * Edge modes chosen by edgeAction: they decide what getPixel returns for coordinates outside
     * the image.
     */
    public static final int ZERO = 0;
    public static final int CLAMP = 1;
    public static final int WRAP = 2;
    public static final int RGB_CLAMP = 3;

    /**
     * Interpolation modes: NEAREST_NEIGHBOUR sends filter down the filterPixelsNN path, and any
     * other value takes the second native call.
     */
    public static final int NEAREST_NEIGHBOUR = 0;
    public static final int BILINEAR = 1;

    protected int edgeAction = RGB_CLAMP;
    protected int interpolation = BILINEAR;
    protected Rect transformedSpace;
    protected Rect originalSpace;

    public void setEdgeAction(int edgeAction) {
        this.edgeAction = edgeAction;
    }

    public int getEdgeAction() {
        return edgeAction;
    }

    public void setInterpolation(int interpolation) {
        this.interpolation = interpolation;
    }

    public int getInterpolation() {
        return interpolation;
    }

    /**
     * Hook that may change the output rectangle in place; the base does nothing, so
     * transformedSpace stays (0, 0, w, h).
     */
    protected void transformSpace(Rect rect) {
    }

    public Bitmap filter(Bitmap src, int w, int h, FieldWarpFilter.Line[] s, FieldWarpFilter.Line[] d) {
        Log.d("DEBUG", "width = " + w + "  height = " + h);
        this.originalSpace = new Rect(0, 0, w, h);
        this.transformedSpace = new Rect(0, 0, w, h);
        // Must run after transformedSpace is created and before its edges are read as output
        // bounds below.
        transformSpace(transformedSpace);
        float[] sArr = new float[s.length * 6];
        int i = 0;
        for (i = 0; i < s.length; i++) {
            sArr[i * 6] = s[i].x1;
            sArr[i * 6 + 1] = s[i].y1;
            sArr[i * 6 + 2] = s[i].x2;
            sArr[i * 6 + 3] = s[i].y2;
            sArr[i * 6 + 4] = s[i].dx;
            sArr[i * 6 + 5] = s[i].dy;
        }
        float[] dArr = new float[d.length * 6];
        for (i = 0; i < d.length; i++) {
            dArr[i * 6] = d[i].x1;
            dArr[i * 6 + 1] = d[i].y1;
            dArr[i * 6 + 2] = d[i].x2;
            dArr[i * 6 + 3] = d[i].y2;
            dArr[i * 6 + 4] = d[i].dx;
            dArr[i * 6 + 5] = d[i].dy;
        }
        if (interpolation == NEAREST_NEIGHBOUR) {
            src = filterPixelsNN(w, h, src, transformedSpace, sArr, dArr);
        } else {
            // The native call gets the source size, the size minus one (largest valid index), the
            // output rectangle, a row buffer and a two-float buffer, plus a literal 1 where the
            // nearest-neighbour path passes edgeAction.
            int srcWidth = w;
            int srcHeight = h;
            int srcWidth1 = w - 1;
            int srcHeight1 = h - 1;
            int outWidth = transformedSpace.right;
            int outHeight = transformedSpace.bottom;
            int[] outPixels = new int[outWidth];
            int outX = transformedSpace.left;
            int outY = transformedSpace.top;
            float[] out = new float[2];

            MaquiagemJNI.filterPixelsNNJNI2(w, h, src, srcWidth, srcHeight, srcWidth1, srcHeight1,
                    outWidth, outHeight, outX, outY, outPixels, out, 1, sArr, dArr);
        }
        return src;

    }

    /**
     * Runs the native warp on the given bitmap.
     */
    public void filter2(Bitmap src, int w, int h,
                        FieldWarpFilter.Line[] s,
                        FieldWarpFilter.Line[] d) {
        Log.d("DEBUG", "width = " + w + "  height = " + h);
        this.originalSpace = new Rect(0, 0, w, h);
        this.transformedSpace = new Rect(0, 0, w, h);
        transformSpace(transformedSpace);
        float[] sArr = new float[s.length * 6];

        int i = 0;
        for (i = 0; i < s.length; i++) {
            sArr[i * 6] = s[i].x1;
            sArr[i * 6 + 1] = s[i].y1;
            sArr[i * 6 + 2] = s[i].x2;
            sArr[i * 6 + 3] = s[i].y2;
            sArr[i * 6 + 4] = s[i].dx;
            sArr[i * 6 + 5] = s[i].dy;
        }
        float[] dArr = new float[d.length * 6];
        for (i = 0; i < d.length; i++) {
            dArr[i * 6] = d[i].x1;
            dArr[i * 6 + 1] = d[i].y1;
            dArr[i * 6 + 2] = d[i].x2;
            dArr[i * 6 + 3] = d[i].y2;
            dArr[i * 6 + 4] = d[i].dx;
            dArr[i * 6 + 5] = d[i].dy;
        }
        MaquiagemJNI.filterPixelsNNJNI3(src, w, h, sArr, dArr);
    }

    /**
     * For each packed line, u is the position of (x, y) along the destination line (0 at its
     * start, 1 at its end) and v is its signed perpendicular distance. The same (u, v) on the
     * source line gives a candidate source point. Candidates are averaged with weight (length^p /
     * (a + dist))^b, so short distances and long lines dominate. Example with one line: d from
     * (0,0), dx=10, dy=0; s from (0,5), dx=10, dy=0; point (4,2) gives u=0.4, v=2, source (4,7).
     * With fewer than six floats no line is read and both outputs are 0/0, NaN.
     */
    float[] transformInverse(int x, int y, float[] s, float[] d, int length) {
        float a = 0.001f;
        float b = 3.5f;
        float p = 1.0f;

        float weightsum = 0.0f;
        float xsum = 0.0f;
        float ysum = 0.0f;

        for (int i = 0; i < length / 6; i++) {
            float dx = x - d[i * 6];
            float dy = y - d[i * 6 + 1];
            float lsq = d[i * 6 + 4] * d[i * 6 + 4] + d[i * 6 + 5] * d[i * 6 + 5];
            float li = (float) Math.sqrt(lsq);
            float lsqs = s[i * 6 + 4] * s[i * 6 + 4] + s[i * 6 + 5] * s[i * 6 + 5];
            float ls = (float) Math.sqrt(lsqs);
            float u = (d[i * 6 + 4] * dx + d[i * 6 + 5] * dy) / lsq;
            float v = (d[i * 6 + 4] * dy - d[i * 6 + 5] * dx) / li;
            float dist;
            // Beyond either end of the line, distance is measured to the nearer endpoint; between
            // the ends it is the perpendicular |v|.
            if (u <= 0) {
                dist = (float) Math.sqrt(dx * dx + dy * dy);
            } else if (u >= 1) {
                dx = x - d[i * 6 + 2];
                dy = y - d[i * 6 + 3];
                dist = (float) Math.sqrt(dx * dx + dy * dy);
            } else {
                dist = (v >= 0) ? v : -v;
            }

            float sx = s[i * 6] + u * s[i * 6 + 4] - v * s[i * 6 + 5] / ls;
            float sy = s[i * 6 + 1] + u * s[i * 6 + 5] + v * s[i * 6 + 4] / ls;
            float weight = (float) Math.pow(Math.pow(li, p) / (a + dist), b);
            xsum += (sx - x) * weight;
            ysum += (sy - y) * weight;
            weightsum += weight;

        }
        float[] out = new float[2];
        out[0] = x + xsum / weightsum;
        out[1] = y + ysum / weightsum;
        return out;
    }

    /**
     * Copies one row of width pixels into row y of a width-wide buffer.
     */
    private void setLineRGB(int[] dst, int y, int width, int[] pixel) {

        for (int i = 0; i < width; i++) {
            dst[width * y + i] = pixel[i];
        }
    }

    /**
     * In-range coordinates read directly; others follow edgeAction, and an unknown value falls to
     * the ZERO case through default.
     */
    private final int getPixel(int[] pixels, int x, int y, int width, int height) {

        if (x >= 0 && x < width && y >= 0 && y < height)
            return pixels[y * width + x];

        switch (edgeAction) {
            default:
            case ZERO:
                return 0;
            case WRAP:
                return pixels[mod(y, height) * width + mod(x, width)];
            case CLAMP:
                return pixels[clamp(y, 0, height - 1) * width + clamp(x, 0, width - 1)];
            case RGB_CLAMP:
                // Same as CLAMP but the alpha byte is cleared, so an edge pixel comes back fully
                // transparent with its colour kept.
                int rgb = pixels[clamp(y, 0, height - 1) * width + clamp(x, 0, width - 1)];
                return rgb & 0x00ffffff;
        }
    }


    protected Bitmap filterPixelsNN(int width, int height, Bitmap src, Rect transformedSpace, float[] s, float[] d) {
        int srcWidth = width;
        int srcHeight = height;
        // Output bounds come from the rectangle after transformSpace; outPixels holds one row of
        // that width.
        int outWidth = transformedSpace.right;
        int outHeight = transformedSpace.bottom;
        int[] outPixels = new int[outWidth];
        int outX = transformedSpace.left;
        int outY = transformedSpace.top;
        int[] rgb = new int[4];
        float[] out = new float[2];

        MaquiagemJNI.filterPixelsNNJNI(width, height, src, srcWidth, srcHeight,
                outWidth, outHeight, outX, outY, outPixels, rgb, out, edgeAction, s, d);

        return src;
    }


    protected abstract void transformInverse(int x, int y, float[] out);

    /**
     * x and y are fractional offsets in 0..1 from the north-west pixel, and each ARGB channel is
     * blended separately. Example: x=0.5, y=0 gives each channel the average of nw and ne.
     */
    private int bilinearInterpolate(float x, float y, int nw, int ne, int sw, int se) {
        int a0 = (nw >> 24) & 0xff;
        int r0 = (nw >> 16) & 0xff;
        int g0 = (nw >> 8) & 0xff;
        int b0 = nw & 0xff;

        int a1 = (ne >> 24) & 0xff;
        int r1 = (ne >> 16) & 0xff;
        int g1 = (ne >> 8) & 0xff;
        int b1 = ne & 0xff;

        int a2 = (sw >> 24) & 0xff;
        int r2 = (sw >> 16) & 0xff;
        int g2 = (sw >> 8) & 0xff;
        int b2 = sw & 0xff;

        int a3 = (se >> 24) & 0xff;
        int r3 = (se >> 16) & 0xff;
        int g3 = (se >> 8) & 0xff;
        int b3 = se & 0xff;

        float cx = 1.0f - x;
        float cy = 1.0f - y;

        int a = (int) (cy * (cx * a0 + x * a1) + y * (cx * a2 + x * a3));
        int r = (int) (cy * (cx * r0 + x * r1) + y * (cx * r2 + x * r3));
        int g = (int) (cy * (cx * g0 + x * g1) + y * (cx * g2 + x * g3));
        int b = (int) (cy * (cx * b0 + x * b1) + y * (cx * b2 + x * b3));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Remainder kept in [0, y) for positive y: mod(-3, 5) has quotient 0, remainder -3, then adds
     * 5 to give 2.
     */
    private double mod(double x, double y) {
        int i = (int) (x / y);
        double r = x - i * y;
        if (r < 0) r += y;
        return r;
    }

    private float mod(float x, float y) {
        int i = (int) (x / y);
        float r = x - i * y;
        if (r < 0) r += y;
        return r;
    }

    private int mod(int x, int y) {
        int i = x / y;
        int r = x - i * y;
        if (r < 0) r += y;
        return r;
    }

    /**
     * Limits x to [a, b]; a must not exceed b, or values above b return b.
     */
    private int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
