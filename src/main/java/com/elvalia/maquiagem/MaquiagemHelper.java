/*
 * Static helpers for face-makeup effects: they turn lists of Landmark positions into android Path
 * outlines, and draw onto bitmaps through a Canvas and Paints the caller supplies. An outline is
 * either a straight polygon or two splines, one along the top and one walked back along the
 * bottom, sampled at one-unit steps in x. Bounds helpers pad a path's bounds and clip them to an
 * image, and the blend methods combine two ARGB int arrays, writing the result into the second in
 * place. Several drawing methods leave the passed Canvas retargeted or the passed Paints with new
 * alpha, mask or color filters, so later calls inherit that state.
 */
package com.elvalia.maquiagem;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvalia.maquiagem.model.Landmark;

import interpolation.analysis.interpolation.SplineInterpolator;
import interpolation.analysis.polynomials.PolynomialSplineFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so nothing is kept between calls.
 */
public class MaquiagemHelper {

    /**
     * Returns null for a null or empty list; otherwise it builds a polygon through each landmark
     * position in list order, with an explicit segment back to the first point before close(). A
     * single landmark gives a moveTo plus a zero-length segment.
     */
    public static Path drawPath(List<Landmark> landmark) {

        Path p=null;

        if (landmark == null || landmark.size() == 0) {
            return p;
        }

        p = new Path();

        p.moveTo(landmark.get(0).getPosition().x, landmark.get(0).getPosition().y);

        for (int i = 1; i < landmark.size(); i++) {
            p.lineTo(landmark.get(i).getPosition().x, landmark.get(i).getPosition().y);
        }

        p.lineTo(landmark.get(0).getPosition().x, landmark.get(0).getPosition().y);
        p.close();

        return p;
    }

    /**
     * Clamps region to the bitmap in place, so the caller's Rect is changed. Returns 0 for a null
     * bitmap, an empty region or one wholly outside the bitmap. Integer division truncates each channel average.
     */
    public static int getAverageColor(Bitmap bitmap, Rect region) {

        int mColor = 0;

        // region must be non-null: only the bitmap is null-checked before region.width() is read.
        if (bitmap != null && region.width() != 0 && region.height() != 0) {

            // This product uses the unclamped region, so it only screens out an inverted Rect
            // whose width and height have opposite signs; e.g. left 10, right 5, height 4 gives -5
            // × 4 = -20 and returns 0.
            int size = region.height() * region.width();

            if( size < 0 )
            {
                return 0;
            }

            int a = 0, r = 0, g = 0, b = 0;

            // clamp the region to the bitmap bounds
            region.left = region.left>=0 ? region.left : 0;
            region.top = region.top>=0 ? region.top : 0;
            // Right and bottom are capped at the bitmap size and then floored at 0, so a region
            // lying left of or above the bitmap collapses to a width or height of 0 or less.
            region.right = region.right>bitmap.getWidth() ? bitmap.getWidth() : region.right;
            region.right = region.right>=0 ? region.right : 0;
            region.bottom = region.bottom>bitmap.getHeight() ? bitmap.getHeight() : region.bottom;
            region.bottom = region.bottom>=0 ? region.bottom : 0;


            // Width and height are re-read after clamping so the buffer matches the area actually
            // read; e.g. (-5, 0, 20, 10) on a 15-wide bitmap becomes (0, 0, 15, 10), which is 150
            // pixels.
            int width = region.width();
            int height = region.height();
            size = width * height;

            // A region wholly outside the bitmap clamps to no pixels.
            if( width <= 0 || height <= 0 )
            {
                return 0;
            }

            boolean hasAlpha = bitmap.hasAlpha();
            // The stride equals the width, so row y of the region starts at index y * width in
            // mPixels.
            int pixelSpacing = width;

            int mPixels[] = new int[size];
            bitmap.getPixels(mPixels, 0, pixelSpacing, region.left, region.top, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = mPixels[x + y * width];
                    // Each pixel adds at most 255 per channel, so a channel sum fits an int for
                    // regions up to about 8.4 million pixels.
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    if (hasAlpha) {
                        // The unsigned shift yields the top byte as 0..255 with no sign extension.
                        a += color >>> 24;
                    }
                }
            }

            // A bitmap without alpha is reported as fully opaque. For example, red values 100 and
            // 101 sum to 201 and average to 100.
            a = hasAlpha ? a / size : 255;
            r /= size;
            g /= size;
            b /= size;

            mColor = Color.argb(a, r, g, b);
        } else {
            mColor = 0;
        }

        return mColor;
    }

    /**
     * Builds an enlarged outline from a landmark ring. It keeps the first landmark, adds a point
     * pushed out from it, and adds one pushed-out point for each index from the last down to just
     * above size/2. It then adds a point beyond the middle landmark and appends landmarks 3 to 5.
     * Returns null for null or empty input, and subList(3,6) needs at least 6 entries; 8 inputs
     * give 9 outputs.
     */
    public static List<Landmark> generateExtendedLandmarksForDarkPathRight(List<Landmark> landmark) {

        ArrayList<Landmark> newLandmark = null;
        if (landmark == null || landmark.size() == 0) {
            return newLandmark;
        }

        newLandmark = new ArrayList<>();

        // This is the offset from the middle landmark at index size/2 to the first one; for 8
        // landmarks the middle is index 4.
        float landmarkDistX = landmark.get(0).getPosition().x - landmark.get(landmark.size()/2).getPosition().x;
        float landmarkDistY = landmark.get(0).getPosition().y - landmark.get(landmark.size()/2).getPosition().y;

        // Places a point half that offset beyond the middle landmark, on the side away from the
        // first one; with the first at (0,0) and the middle at (10,0) it lands at (15,0).
        PointF tmpPoint = new PointF((float)(-landmarkDistX * 0.5) + landmark.get(landmark.size()/2).getPosition().x, landmark.get(landmark.size()/2).getPosition().y + (float)(-landmarkDistY * 0.5));
        Landmark  tmp = new Landmark(tmpPoint, 1000);

        newLandmark.add( landmark.get(0) );

        // x moves by +0.2 of the offset but y by -0.2, so the two axes shift in opposite senses;
        // with the example above the point lands at (-2,0).
        PointF firstPoint = new PointF( (float)(landmarkDistX * 0.2) + landmark.get(0).getPosition().x, landmark.get(0).getPosition().y + (float)(-landmarkDistY * 0.2) );
        Landmark first = new Landmark(firstPoint, 1000);
        newLandmark.add( first );

        // Pairs index i with index size - i, so 8 landmarks pair 7 with 1, 6 with 2 and 5 with 3.
        for(int i=landmark.size()-1; i>landmark.size()/2; i--)
        {
            landmarkDistX = landmark.get(i).getPosition().x - landmark.get(landmark.size() - i).getPosition().x;
            landmarkDistY = landmark.get(i).getPosition().y - landmark.get(landmark.size() - i).getPosition().y;

            // Each new point is landmark i plus 1.5 times the pair's x offset and twice its y
            // offset; i at (10,20) with its partner at (4,16) gives an offset of (6,4) and the
            // point (19,28).
            PointF p = new PointF( (float)(landmarkDistX * 1.5) + landmark.get(i).getPosition().x, landmark.get(i).getPosition().y + landmarkDistY * 2f );
            Landmark temp = new Landmark(p, 1000);

            newLandmark.add( temp );
        }

        // The point beyond the middle is added after the loop, so it follows the pushed-out back
        // half in the outline's order.
        newLandmark.add(tmp);

        // Landmarks 3 to 5 are added as the same objects held by the input list, not as new
        // Landmarks.
        newLandmark.addAll(landmark.subList(3,6));

        return newLandmark;
    }


    /**
     * Same construction as the right-hand version, with different scale factors. The point beyond
     * the middle uses 0.2 of the offset instead of 0.5. The point next to the first landmark uses
     * +0.5 in x and -1.5 in y instead of +0.2 and -0.2.
     */
    public static List<Landmark> generateExtendedLandmarksForDarkPathLeft(List<Landmark> landmark) {

        ArrayList<Landmark> newLandmark = null;
        if (landmark == null || landmark.size() == 0) {
            return newLandmark;
        }

        newLandmark = new ArrayList<>();

        float landmarkDistX = landmark.get(0).getPosition().x - landmark.get(landmark.size()/2).getPosition().x;
        float landmarkDistY = landmark.get(0).getPosition().y - landmark.get(landmark.size()/2).getPosition().y;

        // With the first landmark at (0,0) and the middle at (10,0), this lands at (12,0).
        PointF tmpPoint = new PointF((float)(-landmarkDistX * 0.2) + landmark.get(landmark.size()/2).getPosition().x, landmark.get(landmark.size()/2).getPosition().y + (float)(-landmarkDistY * 0.2));
        Landmark  tmp = new Landmark(tmpPoint, 1000);

        newLandmark.add( landmark.get(0) );

        // With the first landmark at (0,10) and the middle at (10,0), the offset is (-10,10) and
        // the point is (-5,-5).
        PointF firstPoint = new PointF( (float)(landmarkDistX * 0.5) + landmark.get(0).getPosition().x, landmark.get(0).getPosition().y + (float)(-landmarkDistY * 1.5) );
        Landmark first = new Landmark(firstPoint, 1000);
        newLandmark.add( first );

        for(int i=landmark.size()-1; i>landmark.size()/2; i--)
        {
            landmarkDistX = landmark.get(i).getPosition().x - landmark.get(landmark.size() - i).getPosition().x;
            landmarkDistY = landmark.get(i).getPosition().y - landmark.get(landmark.size() - i).getPosition().y;

            PointF p = new PointF( (float)(landmarkDistX * 1.5) + landmark.get(i).getPosition().x, landmark.get(i).getPosition().y + landmarkDistY * 2f );
            Landmark temp = new Landmark(p, 1000);

            newLandmark.add( temp );
        }

        newLandmark.add(tmp);

        newLandmark.addAll(landmark.subList(3,6));

        return newLandmark;
    }


    /**
     * Needs at least 8 landmarks and builds a closed outline. The upper curve is a spline through
     * landmarks 1, 2, 3, 4, and the lower one runs through 1, 0, 7, 6, 5, 4, sampled back from
     * landmark 4 toward landmark 1.
     */
    public static Path drawPathForDarkCircle(List<Landmark> landmark) {

        Path p = new Path();

        double[] xPoints = { landmark.get(1).getPosition().x, landmark.get(2).getPosition().x, landmark.get(3).getPosition().x, landmark.get(4).getPosition().x  };
        double[] yPoints = { landmark.get(1).getPosition().y, landmark.get(2).getPosition().y, landmark.get(3).getPosition().y, landmark.get(4).getPosition().y };

        // Both curves share landmarks 1 and 4 as endpoints, so they meet. Each treats y as a
        // function of x, so it can trace the outline only where x grows along 1,2,3,4 and along
        // 1,0,7,6,5,4.
        double[] xPoints2 = { landmark.get(1).getPosition().x, landmark.get(0).getPosition().x, landmark.get(7).getPosition().x,
                              landmark.get(6).getPosition().x, landmark.get(5).getPosition().x, landmark.get(4).getPosition().x  };
        double[] yPoints2 = { landmark.get(1).getPosition().y, landmark.get(0).getPosition().y, landmark.get(7).getPosition().y,
                              landmark.get(6).getPosition().y, landmark.get(5).getPosition().y, landmark.get(4).getPosition().y  };

        // The start point is truncated to whole units while the spline samples are not, so the
        // first segment can jump by less than one pixel.
        p.moveTo((int) xPoints[0], (int) yPoints[0]);

        SplineInterpolator splineInterpolator = new SplineInterpolator();
        PolynomialSplineFunction spline = splineInterpolator.interpolate(xPoints, yPoints);

        // Steps one unit in x from landmark 1; a span of 30.5 gives 31 samples, and the last falls
        // short of landmark 4. The lower loop starts exactly at landmark 4's x, where the spline
        // passes through landmark 4.
        for(float xPos = landmark.get(1).getPosition().x; xPos < landmark.get(4).getPosition().x; xPos++){
            double yValue = spline.value(xPos);
            p.lineTo( xPos ,(float) yValue );
        }

        SplineInterpolator splineInterpolator2 = new SplineInterpolator();
        spline = splineInterpolator2.interpolate(xPoints2, yPoints2);

        // Walks back to just above landmark 1's x, so close() joins the last sample to the start
        // with one short segment.
        for(float xPos = landmark.get(4).getPosition().x; xPos > landmark.get(1).getPosition().x; xPos--){
            double yValue = spline.value(xPos);
            p.lineTo( xPos ,(float) yValue );
        }

        p.close();

        return p;
    }

    /**
     * Draws eyePath into bitmapForFeather, shifted so that bestRegion's top-left corner becomes
     * the bitmap origin, optionally with a blur mask.
     */
    public static void featherBitmap(Canvas c, Path eyePath, Rect bestRegion, Bitmap bitmapForFeather, Paint reservedPaint,
                                     int featherRadius) {

        // Retargets the caller's Canvas, which stays pointed at bitmapForFeather after this
        // returns.
        c.setBitmap(bitmapForFeather);
        Path tempPath = new Path();
        // offset writes the shifted copy into tempPath and leaves eyePath unchanged; a point at
        // (120,80) with bestRegion at (100,50) lands at (20,30).
        eyePath.offset(-bestRegion.left, -bestRegion.top, tempPath);


        // With a radius of 0 or less the paint keeps whatever mask filter it already had,
        // including one set by an earlier call.
        if (featherRadius > 0) {
            BlurMaskFilter mBlurMaskFilter = new BlurMaskFilter(featherRadius, BlurMaskFilter.Blur.NORMAL);
            reservedPaint.setMaskFilter(mBlurMaskFilter);
        }

        c.drawPath(tempPath, reservedPaint);
    }


    /**
     * Returns a new bitmap with the source's size and config, or null when the source is null or
     * recycled. It draws eyePath with mPaintPath and then the source bitmap at the origin through
     * mRectPaint. The canvas is left targeting the new bitmap.
     */
    public static Bitmap removeDarkCircles(Canvas canvas, Bitmap bitmap, Path eyePath, Paint mPaintPath,
                                         Paint mRectPaint,
                                         final int progress) {

        // Alpha is progress times 1.5, so 100 becomes 150; setAlpha takes 0..255, so progress up
        // to 170 stays in range.
        mPaintPath.setAlpha((int) (progress * 1.5f));
        mRectPaint.setAntiAlias(false);

        Bitmap retBitmap = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            retBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            canvas.setBitmap(retBitmap);

            // The path goes down first and the source bitmap is drawn on top, so mRectPaint's
            // settings decide how the bitmap combines with the path beneath it.
            canvas.drawPath(eyePath, mPaintPath);

            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, 0, mRectPaint);
            }

        }
        return retBitmap;
    }


    /**
     * Copies bestRegion of the bitmap into a temporary ARGB_8888 bitmap through a contrast-raising
     * filter, draws the result onto sessionCanvas at bestRegion's top-left through mPaint, then
     * recycles the temporary bitmap.
     */
    public static void brightenEyes(Canvas sessionCanvas, Bitmap bitmap, Path eyePath,
                                    Rect bestRegion, Paint mPaintPath,
                                    Paint mRectPaint,
                                    Paint mPaint,
                                    int progress) {

        // bestRegion needs a positive width and height, because Bitmap.createBitmap rejects a size
        // of zero or less.
        Bitmap eyeBitmap = Bitmap.createBitmap(bestRegion.width(), bestRegion.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(eyeBitmap);

        changeBitmapContrast(canvas, bitmap, eyePath, progress, bestRegion, mRectPaint, mPaintPath);

        if (eyeBitmap != null && !eyeBitmap.isRecycled()) {
            sessionCanvas.drawBitmap(eyeBitmap, bestRegion.left, bestRegion.top, mPaint);
        }
        eyeBitmap.recycle();
    }


    /**
     * Scales R, G and B by 1 + progress/200, with alpha unchanged and no offset. Progress 100
     * multiplies each channel by 1.5, so 120 becomes 180 and anything above 170 saturates at 255.
     */
    private static void changeBitmapContrast(Canvas canvas, Bitmap bitmap, Path path, int progress, Rect bestRegion, Paint rectPaint, Paint mPaint) {
        float contrast = 1.0f + (float) progress / 200f;
        float[] colorMatrixStuff = new float[]{
                contrast, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, contrast, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, contrast, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        };
        ColorMatrix cm = new ColorMatrix(colorMatrixStuff);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        // The color filter stays on rectPaint after this returns.
        rectPaint.setColorFilter(f);

        // The destination covers the whole temporary bitmap, so bestRegion of the source maps
        // pixel for pixel onto it.
        Rect dstRect = new Rect(0, 0, bestRegion.width(), bestRegion.height());

        // Sets a fixed blur of radius 5 on the caller's path paint, replacing any mask filter it
        // had.
        BlurMaskFilter mBlurMaskFilter = new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL);
        mPaint.setMaskFilter(mBlurMaskFilter);

        canvas.drawPath(path, mPaint);

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, bestRegion, dstRect, rectPaint);
        }
    }

    /**
     * Needs at least 6 landmarks. The upper edge is a spline through landmarks 0, 1, 2, 3, and the
     * lower edge a spline through 0, 5, 4, 3 walked back from landmark 3 toward 0. Unlike
     * drawPathForDarkCircle the contour is not closed, though a fill still treats it as closed.
     */
    public static Path getEyePath(List<Landmark> eyeLandmarks)
    {
        Path eyePath = new Path();
        eyePath.moveTo(eyeLandmarks.get(0).getPosition().x, eyeLandmarks.get(0).getPosition().y);


        double[] xPoints = { eyeLandmarks.get(0).getPosition().x, eyeLandmarks.get(1).getPosition().x, eyeLandmarks.get(2).getPosition().x, eyeLandmarks.get(3).getPosition().x };
        double[] yPoints = { eyeLandmarks.get(0).getPosition().y, eyeLandmarks.get(1).getPosition().y, eyeLandmarks.get(2).getPosition().y, eyeLandmarks.get(3).getPosition().y };

        SplineInterpolator splineInterpolator = new SplineInterpolator();
        PolynomialSplineFunction spline = splineInterpolator.interpolate(xPoints, yPoints);

        for(float xPos = eyeLandmarks.get(0).getPosition().x; xPos < eyeLandmarks.get(3).getPosition().x; xPos++){
            double yValue = spline.value(xPos);
            eyePath.lineTo( xPos ,(float) yValue );
        }

        double[] xPoints2 = { eyeLandmarks.get(0).getPosition().x, eyeLandmarks.get(5).getPosition().x, eyeLandmarks.get(4).getPosition().x, eyeLandmarks.get(3).getPosition().x };
        double[] yPoints2 = { eyeLandmarks.get(0).getPosition().y, eyeLandmarks.get(5).getPosition().y, eyeLandmarks.get(4).getPosition().y, eyeLandmarks.get(3).getPosition().y };

        SplineInterpolator splineInterpolator2 = new SplineInterpolator();
        spline = splineInterpolator2.interpolate(xPoints2, yPoints2);

        for(float xPos = eyeLandmarks.get(3).getPosition().x; xPos > eyeLandmarks.get(0).getPosition().x; xPos--){
            double yValue = spline.value(xPos);
            eyePath.lineTo( xPos ,(float) yValue );
        }

        return eyePath;
    }

    /**
     * Multiplies each nonzero blendBuffer pixel by the matching buffer pixel and by opacity,
     * keeping blendBuffer's alpha; zero pixels are skipped. buffer must be at least as long as
     * blendBuffer, and width must be non-zero.
     */
    public static void colorBlendBase(int buffer[], int blendBuffer[], int width, int height, int opacity)
    {
        int alpha;
        int dst_r,dst_g,dst_b;
        int src_r,src_g,src_b;
        float ratio = 1.0f, x, y;


        for (int i = 0; i < blendBuffer.length; i++) {

            if(blendBuffer[i] != 0) {
                // These are the pixel's fractional position in the frame; i = 250 with width 100
                // and height 50 gives x 0.5 and y 0.04.
                x = (float)(i % width) / width;
                y = (float)(i / width) / height;


                alpha = Color.alpha(blendBuffer[i]);
                src_r = Color.red(buffer[i]);
                src_g = Color.green(buffer[i]);
                src_b = Color.blue(buffer[i]);
                dst_r = Color.red(blendBuffer[i]);
                dst_g = Color.green(blendBuffer[i]);
                dst_b = Color.blue(blendBuffer[i]);

                // edge falloff ratio; not applied to the blended color
                if(x > 0.2 && x < 0.8) {
                    ratio = 1.0f;
                }
                else if(x < 0.2) {
                    ratio = x;
                }else if(x >= 0.8) {
                    ratio = 1.0f - x;
                }

                if(y > 0.2 && y < 0.8) {
                    ratio = ratio;
                }
                else if (y < 0.2) {
                    ratio = ratio * y;
                }else if(y >= 0.8) {
                    ratio = ratio * (1.0f - y);
                }

                // Opacity 1 gives a plain multiply, so src 200 and dst 128 give 200*128/255 = 100.
                // Opacity 2 gives 200, and min caps each channel at 255.
                blendBuffer[i] = Color.argb(alpha,
                        Math.min(255, (opacity * src_r * dst_r) / 255),
                        Math.min(255, (opacity * src_g * dst_g) / 255),
                        Math.min(255, (opacity * src_b * dst_b) / 255));
            }
        }
    }

    /**
     * Multiply blend in place: each nonzero blendBuffer pixel takes its RGB times buffer's RGB
     * divided by 255, keeping its alpha. The result never exceeds 255, so no cap is used; 255 and
     * 100 give 100, and a black source gives 0.
     */
    public static void colorBlendMultiply(int buffer[], int blendBuffer[])
    {
        int alpha;
        int dst_r,dst_g,dst_b;
        int src_r,src_g,src_b;

        for (int i = 0; i < blendBuffer.length; i++) {

            if(blendBuffer[i] != 0) {
                alpha = Color.alpha(blendBuffer[i]);
                src_r = Color.red(buffer[i]);
                src_g = Color.green(buffer[i]);
                src_b = Color.blue(buffer[i]);
                dst_r = Color.red(blendBuffer[i]);
                dst_g = Color.green(blendBuffer[i]);
                dst_b = Color.blue(blendBuffer[i]);


                blendBuffer[i] = Color.argb(alpha,
                        src_r * dst_r / 255,
                        src_g * dst_g / 255,
                        src_b * dst_b / 255);
            }
        }
    }

    /**
     * Works like the multiply blend but doubled and capped. Src 200 with dst 200 gives
     * 2*200*200/255 = 313, capped to 255, while src 128 with dst 100 gives 100, leaving the pixel
     * nearly unchanged.
     */
    public static void colorBlendTeeth(int buffer[], int blendBuffer[])
    {
        int alpha;
        int dst_r,dst_g,dst_b;
        int src_r,src_g,src_b;

        for (int i = 0; i < blendBuffer.length; i++) {

            if(blendBuffer[i] != 0) {
                alpha = Color.alpha(blendBuffer[i]);
                src_r = Color.red(buffer[i]);
                src_g = Color.green(buffer[i]);
                src_b = Color.blue(buffer[i]);
                dst_r = Color.red(blendBuffer[i]);
                dst_g = Color.green(blendBuffer[i]);
                dst_b = Color.blue(blendBuffer[i]);


                blendBuffer[i] = Color.argb(alpha,
                        Math.min(255, 2 * src_r * dst_r / 255),
                        Math.min(255, 2 * src_g * dst_g / 255),
                        Math.min(255, 2 * src_b * dst_b / 255));
            }
        }
    }

    /**
     * Soft-light style blend in place. (src >> 1) + 64 first squeezes each source channel into
     * 64..191. A destination channel below 128 is scaled by 2s/255, and a brighter one is pushed
     * toward 255 by the screen-like branch. The results stay within 0..255 without clamping: the
     * dark branch tops out at 190 and the bright one bottoms out at 65.
     */
    public static void colorBlendSoftLight(int buffer[], int blendBuffer[])
    {
        int alpha;
        int dst_r,dst_g,dst_b;
        int src_r,src_g,src_b;

        for (int i = 0; i < blendBuffer.length; i++) {

            if(blendBuffer[i] != 0) {

                alpha = Color.alpha(blendBuffer[i]);
                src_r = Color.red(buffer[i]);
                src_g = Color.green(buffer[i]);
                src_b = Color.blue(buffer[i]);

                dst_r = Color.red(blendBuffer[i]);
                dst_g = Color.green(blendBuffer[i]);
                dst_b = Color.blue(blendBuffer[i]);

                int r,g,b ;

                // For example, dst 100 and src 128 give s 128 and 2*128*100/255 = 100, while dst
                // 200 and src 0 give s 64 and 255 - 2*191*55/255 = 173.
                if(dst_r < 128) {
                    r = 2 * ((src_r >> 1) + 64) * dst_r / 255;
                } else {
                    r = 255 - 2 * (255 - ((src_r >> 1) + 64)) * (255 - dst_r) / 255;
                }

                if(dst_g < 128) {
                    g = 2 * ((src_g >> 1) + 64) * dst_g / 255;
                } else {
                    g = 255 - 2 * (255 - ((src_g >> 1) + 64)) * (255 - dst_g) / 255;
                }

                if(dst_b < 128) {
                    b = 2 * ((src_b >> 1) + 64) * dst_b / 255;
                } else {
                    b = 255 - 2 * (255 - ((src_b >> 1) + 64)) * (255 - dst_b) / 255;
                }

                blendBuffer[i] = Color.argb(alpha,
                        r, g, b);
            }
        }
    }


    /**
     * Needs at least 18 landmarks and uses 12 to 17. The upper inner edge is a spline through 12,
     * 13, 14, and the lower edge a spline through 12, 17, 16, 15, 14 walked back from 14 toward
     * 12. The contour is left open.
     */
    public static Path getInnerMouthPath(List<Landmark> mouthLandmarkList)
    {
        Path inPath = new Path();
        inPath.moveTo(mouthLandmarkList.get(12).getPosition().x, mouthLandmarkList.get(12).getPosition().y);

        double[] xPointsUp5 = { mouthLandmarkList.get(12).getPosition().x , mouthLandmarkList.get(13).getPosition().x , mouthLandmarkList.get(14).getPosition().x };
        double[] yPointsUp5 = { mouthLandmarkList.get(12).getPosition().y , mouthLandmarkList.get(13).getPosition().y , mouthLandmarkList.get(14).getPosition().y };

        SplineInterpolator splineInterpolator = new SplineInterpolator();
        PolynomialSplineFunction spline = splineInterpolator.interpolate(xPointsUp5, yPointsUp5);

        for(float xPos = mouthLandmarkList.get(12).getPosition().x; xPos < mouthLandmarkList.get(14).getPosition().x; xPos++){
            double yValue = spline.value(xPos);
            inPath.lineTo( xPos ,(float) yValue );
        }

        double[] xPointsUp6 = { mouthLandmarkList.get(12).getPosition().x , mouthLandmarkList.get(17).getPosition().x, mouthLandmarkList.get(16).getPosition().x , mouthLandmarkList.get(15).getPosition().x, mouthLandmarkList.get(14).getPosition().x };
        double[] yPointsUp6 = { mouthLandmarkList.get(12).getPosition().y , mouthLandmarkList.get(17).getPosition().y, mouthLandmarkList.get(16).getPosition().y , mouthLandmarkList.get(15).getPosition().y, mouthLandmarkList.get(14).getPosition().y };

        SplineInterpolator splineInterpolator2 = new SplineInterpolator();
        spline = splineInterpolator2.interpolate(xPointsUp6, yPointsUp6);

        for(float xPos = mouthLandmarkList.get(14).getPosition().x; xPos > mouthLandmarkList.get(12).getPosition().x; xPos--){
            double yValue = spline.value(xPos);
            inPath.lineTo( xPos ,(float) yValue );
        }

        return inPath;
    }

    /**
     * Uses landmarks 0 to 11: a spline through 0 to 6 in order forms the upper edge, and one
     * through 0, 11, 10, 9, 8, 7, 6, walked back from 6 toward 0, forms the lower edge. The
     * contour is left open.
     */
    public static Path getOuterMouthPath(List<Landmark> mouthLandmarkList)
    {

        Path path = new Path();
        path.moveTo(mouthLandmarkList.get(0).getPosition().x,mouthLandmarkList.get(0).getPosition().y);

        double[] xPointsUp = { mouthLandmarkList.get(0).getPosition().x, mouthLandmarkList.get(1).getPosition().x,
                mouthLandmarkList.get(2).getPosition().x, mouthLandmarkList.get(3).getPosition().x,
                mouthLandmarkList.get(4).getPosition().x, mouthLandmarkList.get(5).getPosition().x,
                mouthLandmarkList.get(6).getPosition().x};

        double[] yPointsUp = { mouthLandmarkList.get(0).getPosition().y, mouthLandmarkList.get(1).getPosition().y,
                mouthLandmarkList.get(2).getPosition().y, mouthLandmarkList.get(3).getPosition().y,
                mouthLandmarkList.get(4).getPosition().y, mouthLandmarkList.get(5).getPosition().y,
                mouthLandmarkList.get(6).getPosition().y};

        SplineInterpolator splineInterpolator = new SplineInterpolator();
        PolynomialSplineFunction spline = splineInterpolator.interpolate(xPointsUp, yPointsUp);

        for(float xPos = mouthLandmarkList.get(0).getPosition().x; xPos < mouthLandmarkList.get(6).getPosition().x; xPos++){
            double yValue = spline.value(xPos);
            path.lineTo( xPos ,(float) yValue );
        }

        double[] xPointsUp4 = { mouthLandmarkList.get(0).getPosition().x, mouthLandmarkList.get(11).getPosition().x, mouthLandmarkList.get(10).getPosition().x,
                mouthLandmarkList.get(9).getPosition().x, mouthLandmarkList.get(8).getPosition().x, mouthLandmarkList.get(7).getPosition().x, mouthLandmarkList.get(6).getPosition().x};

        double[] yPointsUp4 = { mouthLandmarkList.get(0).getPosition().y, mouthLandmarkList.get(11).getPosition().y, mouthLandmarkList.get(10).getPosition().y,
                mouthLandmarkList.get(9).getPosition().y, mouthLandmarkList.get(8).getPosition().y, mouthLandmarkList.get(7).getPosition().y, mouthLandmarkList.get(6).getPosition().y };

        SplineInterpolator splineInterpolator2 = new SplineInterpolator();
        spline = splineInterpolator2.interpolate(xPointsUp4, yPointsUp4);

        for (float xPos = mouthLandmarkList.get(6).getPosition().x; xPos > mouthLandmarkList.get(0).getPosition().x; xPos--) {
            double yValue = spline.value(xPos);
            path.lineTo(xPos, (float) yValue);
        }

        return path;
    }

    /**
     * Grows the path's bounds by radius on every side, clips them to the bitmap and truncates to
     * ints. Bounds (3.7, 10, 50.2, 40) with radius 5 on a 52×100 bitmap give (0, 5, 52, 45).
     */
    public static Rect computeBoundsWithRadius(Path path, Bitmap bitmap, int radius)
    {
        RectF temp = new RectF();
        // With exact false, computeBounds may use curve control points, but for line-only paths
        // such as those built in this class the bounds match the drawn shape.
        path.computeBounds(temp, false);

        temp.left -= radius;
        temp.top -= radius;
        temp.right += radius;
        temp.bottom += radius;

        temp.left = temp.left>=0 ? temp.left : 0;
        temp.top = temp.top>=0 ? temp.top : 0;
        temp.right = temp.right>bitmap.getWidth() ? bitmap.getWidth() : temp.right;
        temp.right = temp.right>=0 ? temp.right : 0;
        temp.bottom = temp.bottom>bitmap.getHeight() ? bitmap.getHeight() : temp.bottom;
        temp.bottom = temp.bottom>=0 ? temp.bottom : 0;

        // The cast truncates, so a fractional right or bottom edge shrinks by under a pixel and
        // 45.9 becomes 45.
        return new Rect((int)temp.left, (int)temp.top, (int)temp.right, (int)temp.bottom);
    }

    /**
     * Same as the Bitmap overload, but clips to the given width and height, so no bitmap is
     * needed.
     */
    public static Rect computeBoundsWithRadius(Path path, int width, int height, int radius)
    {
        RectF temp = new RectF();
        path.computeBounds(temp, false);

        temp.left -= radius;
        temp.top -= radius;
        temp.right += radius;
        temp.bottom += radius;

        temp.left = temp.left>=0? temp.left : 0;
        temp.top = temp.top>=0? temp.top : 0;
        temp.right = temp.right>width ? width : temp.right;
        temp.right = temp.right>=0? temp.right : 0;
        temp.bottom = temp.bottom>height ? height : temp.bottom;
        temp.bottom = temp.bottom>=0? temp.bottom : 0;

        return new Rect((int)temp.left, (int)temp.top, (int)temp.right, (int)temp.bottom);
    }
}
