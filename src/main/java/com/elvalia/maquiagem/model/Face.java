/*
 * Holds one detected face as 117 landmarks built from a flat x,y array, plus a bounding rectangle,
 * a validity flag and a score. The constructor and setLandmarkPoints both read the points, then
 * push the eleven landmarks 106 to 116 outward from landmark 46, step by step, while the bitmap
 * color near each one stays close to the color around their center. They do this with
 * averageColorAt and isSimilarColor, and then recompute bounds over all landmarks. The region
 * getters return fixed index selections of the same Landmark objects, so moving a point through
 * one list moves it everywhere. Parceling stores the already adjusted points and does not repeat
 * the adjustment.
 */
package com.elvalia.maquiagem.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Face implements Parcelable {

    /**
     * Position i in this list holds the landmark whose index field is i, and the region getters
     * rely on those positions.
     */
    public List<Landmark> landmarks;
    public Rect bounds;
    /**
     * The array as passed in, kept by reference. Each landmark copies its two values into a new
     * PointF, so later landmark moves do not change this array.
     */
    public float[] points;
    public boolean valid;
    public float score;

    /**
     * pointFArray needs at least 234 floats, x then y for each of 117 landmarks; a shorter array
     * throws ArrayIndexOutOfBoundsException. If bitmap is null, averageColorAt returns
     * TRANSPARENT, isSimilarColor rejects it, and no contour point moves.
     */
    public Face(float[] pointFArray, Bitmap bitmap) {
        points = pointFArray;
        this.bounds = new Rect();
        this.landmarks = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < 117; i++) {
            PointF pointF = (new PointF());
            pointF.set(pointFArray[i * 2], pointFArray[i * 2 + 1]);
            // j always equals i, so each landmark's index matches its list position.
            Landmark landmark = new Landmark(pointF, j);
            landmarks.add(landmark);
            j++;
        }

        // A new list but the same Landmark objects, so moveTo below also updates the entries in
        // landmarks.
        List<Landmark> outerContourLandmarks = new ArrayList<>(landmarks.subList(106, 117));
        float x = 0, y = 0;
        for (Landmark contourLandmark : outerContourLandmarks) {

            x += contourLandmark.getPoint().x;
            y += contourLandmark.getPoint().y;

        }

        // Center of the eleven outer contour points. The color averaged around it is the reference
        // that every step is compared against.
        x = x / outerContourLandmarks.size();
        y = y / outerContourLandmarks.size();

        // Push each outer contour point away from landmark 46 while the color there
        // stays similar to the color around the contour's center.
        for (Landmark contourLandmark : outerContourLandmarks) {
            Landmark anchorLandmark = landmarks.get(46);
            // The reference color is the same for every contour point, because x and y do not
            // change inside this loop.
            int firstAvgColor = averageColorAt(bitmap, x, y);
            int secondAvgColor = firstAvgColor;

            int maxCount = 10;
            int count = 0;

            while (isSimilarColor(firstAvgColor, secondAvgColor) && count < maxCount) {

                float dx = contourLandmark.getPoint().x - anchorLandmark.getPoint().x;
                float dy = contourLandmark.getPoint().y - anchorLandmark.getPoint().y;

                // Each step is one thirtieth of the point's current distance from landmark 46, so
                // steps grow as the point moves out. From 30 px away the first step is 1 px, and
                // the next is 31/30, about 1.033 px.
                float stepCount = 30;
                dx = dx / stepCount;
                dy = dy / stepCount;

                // At most ten steps for each contour point.
                count++;
                secondAvgColor = averageColorAt(bitmap, contourLandmark.getPoint().x + dx,
                        contourLandmark.getPoint().y + dy);
                // WHITE is also what averageColorAt returns when the sample window would leave the
                // bitmap. In that case the point stops short of the edge without moving. A patch
                // that averages to exactly white stops it too.
                if (secondAvgColor == Color.WHITE) {
                    break;
                }
                // The move happens before the similarity test runs again, so a point ends on the
                // first sample whose color differs and then stops.
                contourLandmark.moveTo(contourLandmark.getPoint().x + dx, contourLandmark.getPoint().y + dy);
            }
        }

        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;

        float minY = Float.MAX_VALUE;
        float maxY = Float.MIN_VALUE;

        // Bounds cover all 117 landmarks after the contour adjustment. The int casts below
        // truncate each coordinate toward zero.
        for (Landmark landmark : landmarks) {

            if (landmark.getPoint().x < minX) {
                minX = landmark.getPoint().x;
            }

            if (landmark.getPoint().y < minY) {
                minY = landmark.getPoint().y;
            }

            if (landmark.getPoint().x > maxX) {
                maxX = landmark.getPoint().x;
            }

            if (landmark.getPoint().y > maxY) {
                maxY = landmark.getPoint().y;
            }
        }

        bounds.left = (int) minX;
        bounds.top = (int) minY;
        bounds.right = (int) maxX;
        bounds.bottom = (int) maxY;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Averages red, green and blue over a 20 by 20 window whose top-left corner is the truncated
     * point minus 10 on each axis; alpha is ignored and the result is opaque. If x - 10 < 1, or x
     * + 10 passes the width (likewise y against the height), it returns WHITE: on a 100 px wide
     * bitmap x = 90 passes but x = 90.5 gives WHITE. A null or recycled bitmap gives TRANSPARENT.
     */
    public final int averageColorAt(Bitmap bitmap, float x, float y) {

        if (bitmap == null || bitmap.isRecycled()) {
            return Color.TRANSPARENT;
        }

        int width = 20;
        int height = 20;

        int[] pixels = new int[width * height];
        int pixelX = (int) x;
        int pixelY = (int) y;

        if ((x - 10 < 1) || (x + 10 > bitmap.getWidth())) {
            return Color.WHITE;
        }

        if ((y - 10 < 1) || (y + 10 > bitmap.getHeight())) {
            return Color.WHITE;
        }

        bitmap.getPixels(pixels, 0, width, pixelX - 10, pixelY - 10, width, height);

        int red = 0;
        int green = 0;
        int blue = 0;
        // Each channel sum is at most 400 × 255 = 102000, well inside the int range.
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }

        // Integer division truncates each channel average.
        red = red / pixels.length;
        green = green / pixels.length;
        blue = blue / pixels.length;
        return Color.rgb(red, green, blue);
    }

    public float getScore() {
        return score;
    }

    public List<Landmark> getContourLandmarks() {
        // Returns a new list of 44 landmarks: 0 to 32 in order, then the outer contour in reverse,
        // 116 down to 106.
        List<Landmark> contourLandmarks = new ArrayList<>(landmarks.subList(0, 33));
        List<Landmark> reversedOuterContour = new ArrayList<>(landmarks.subList(106, 117));
        Collections.reverse(reversedOuterContour);
        contourLandmarks.addAll(reversedOuterContour);
        return contourLandmarks;
    }

    public Rect getBounds() {
        return bounds;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    public List<Landmark> getLeftCheekLandmarks() {
        // Six fixed landmarks in this order. The list is new, but the Landmark objects are shared
        // with landmarks.
        List<Landmark> leftCheekLandmarks = new ArrayList<>();
        leftCheekLandmarks.add(landmarks.get(13));
        leftCheekLandmarks.add(landmarks.get(8));
        leftCheekLandmarks.add(landmarks.get(2));
        leftCheekLandmarks.add(landmarks.get(57));
        leftCheekLandmarks.add(landmarks.get(82));
        leftCheekLandmarks.add(landmarks.get(84));
        return leftCheekLandmarks;
    }

    public List<Landmark> getLeftEyeLandmarks() {
        // Eight landmarks, in the order 52, 53, 72, 54, 55, 56, 73, 57.
        List<Landmark> eyeLandmarks = new ArrayList<>(landmarks.subList(52, 54));
        eyeLandmarks.add(landmarks.get(72));
        eyeLandmarks.addAll(landmarks.subList(54, 57));
        eyeLandmarks.add(landmarks.get(73));
        eyeLandmarks.add(landmarks.get(57));
        return eyeLandmarks;
    }

    public List<Landmark> getLeftEyebrowLandmarks() {
        // Eight landmarks: 33 to 37, then 66, 65 and 64.
        List<Landmark> eyeBrowLandmarks = new ArrayList<>(landmarks.subList(33, 38));
        eyeBrowLandmarks.add(landmarks.get(66));
        eyeBrowLandmarks.add(landmarks.get(65));
        eyeBrowLandmarks.add(landmarks.get(64));
        return eyeBrowLandmarks;
    }

    public Landmark getLeftPupilLandmark() {
        return landmarks.get(74);
    }

    public List<Landmark> getMouthLandmarks() {
        // Returns a view of landmarks 84 to 103, not a copy. setLandmarkPoints installs a new
        // list, so a view taken before that still shows the old landmarks.
        return landmarks.subList(84, 104);
    }

    public List<Landmark> getOuterLipLandmarks() {
        // A view of the twelve landmarks 84 to 95, the first part of the mouth range.
        return landmarks.subList(84, 96);
    }

    public List<Landmark> getRightCheekLandmarks() {
        List<Landmark> rightCheekLandmarks = new ArrayList<>();
        rightCheekLandmarks.add(landmarks.get(19));
        rightCheekLandmarks.add(landmarks.get(24));
        rightCheekLandmarks.add(landmarks.get(30));
        rightCheekLandmarks.add(landmarks.get(62));
        rightCheekLandmarks.add(landmarks.get(83));
        rightCheekLandmarks.add(landmarks.get(90));
        return rightCheekLandmarks;
    }

    public List<Landmark> getRightEyeLandmarks() {

        // Same layout as the left eye, shifted to 58 to 63 with 75 and 76 inserted: 58, 59, 75,
        // 60, 61, 62, 76, 63.
        List<Landmark> eyeLandmarks = new ArrayList<>(landmarks.subList(58, 60));
        eyeLandmarks.add(landmarks.get(75));
        eyeLandmarks.addAll(landmarks.subList(60, 63));
        eyeLandmarks.add(landmarks.get(76));
        eyeLandmarks.add(landmarks.get(63));
        return eyeLandmarks;
    }

    public List<Landmark> getRightEyebrowLandmarks() {

        // Eight landmarks: 38 to 42, then 71, 70 and 69.
        List<Landmark> eyeBrowLandmarks = new ArrayList<>(landmarks.subList(38, 43));
        eyeBrowLandmarks.add(landmarks.get(71));
        eyeBrowLandmarks.add(landmarks.get(70));
        eyeBrowLandmarks.add(landmarks.get(69));
        return eyeBrowLandmarks;
    }

    public Landmark getRightPupilLandmark() {
        return landmarks.get(77);
    }

    /**
     * Compares channel by channel: each ratio of color1 to color2 must lie strictly between 0.5
     * and 1.5. Red 100 against 180 gives about 0.56 and passes, while against 210 it gives about
     * 0.48 and fails. A zero channel in color2 makes that ratio infinite or NaN, so the result is
     * false, for example for two TRANSPARENT colors.
     */
    public final boolean isSimilarColor(int color1, int color2) {
        float red1 = Color.red(color1);
        float green1 = Color.green(color1);
        float blue1 = Color.blue(color1);

        float red2 = Color.red(color2);
        float green2 = Color.green(color2);
        float blue2 = Color.blue(color2);

        double value = 0.5;
        return (red1 / red2 > value && red1 / red2 < 1.5)
                && (green1 / green2 > value && green1 / green2 < 1.5)
                && (blue1 / blue2 > value && blue1 / blue2 < 1.5);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match Face(Parcel) exactly: landmarks, bounds, points, valid, then
        // score.
        dest.writeList(this.landmarks);
        dest.writeParcelable(this.bounds, flags);
        dest.writeFloatArray(this.points);
        dest.writeByte((byte) (this.valid ? 1 : 0));
        dest.writeFloat(this.score);
    }

    public static final Parcelable.Creator<Face> CREATOR = new Parcelable.Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };

    public boolean isValid() {
        return valid;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Rebuilds the face in place with the same steps as the constructor, replacing landmarks and
     * bounds with new objects. valid and score keep their values, and lists handed out earlier
     * still refer to the old landmarks.
     */
    public void setLandmarkPoints(Bitmap bitmap, float[] pointFArray) {
        points = pointFArray;
        this.bounds = new Rect();
        this.landmarks = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < 117; i++) {
            PointF pointF = (new PointF());
            pointF.set(pointFArray[i * 2], pointFArray[i * 2 + 1]);
            Landmark landmark = new Landmark(pointF, j);
            landmarks.add(landmark);

            j++;
        }

        List<Landmark> outerContourLandmarks = new ArrayList<>(landmarks.subList(106, 117));
        float x = 0, y = 0;
        for (Landmark contourLandmark : outerContourLandmarks) {
            x += contourLandmark.getPoint().x;
            y += contourLandmark.getPoint().y;
        }

        x = x / outerContourLandmarks.size();
        y = y / outerContourLandmarks.size();

        // Push each outer contour point away from landmark 46 while the color there
        // stays similar to the color around the contour's center.
        for (Landmark contourLandmark : outerContourLandmarks) {
            Landmark anchorLandmark = landmarks.get(46);
            int firstAvgColor = averageColorAt(bitmap, x, y);
            int secondAvgColor = firstAvgColor;

            int maxCount = 10;
            int count = 0;

            while (isSimilarColor(firstAvgColor, secondAvgColor) && count < maxCount) {

                float dx = contourLandmark.getPoint().x - anchorLandmark.getPoint().x;
                float dy = contourLandmark.getPoint().y - anchorLandmark.getPoint().y;

                float stepCount = 30;
                dx = dx / stepCount;
                dy = dy / stepCount;

                count++;
                secondAvgColor = averageColorAt(bitmap, contourLandmark.getPoint().x + dx,
                        contourLandmark.getPoint().y + dy);

                if (secondAvgColor == Color.WHITE) {
                    break;
                }
                contourLandmark.moveTo(contourLandmark.getPoint().x + dx, contourLandmark.getPoint().y + dy);
            }
        }

        float minX = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE;

        float minY = Float.MAX_VALUE;
        float maxY = Float.MIN_VALUE;

        for (Landmark landmark : landmarks) {

            if (landmark.getPoint().x < minX) {
                minX = landmark.getPoint().x;
            }

            if (landmark.getPoint().y < minY) {
                minY = landmark.getPoint().y;
            }

            if (landmark.getPoint().x > maxX) {
                maxX = landmark.getPoint().x;
            }

            if (landmark.getPoint().y > maxY) {
                maxY = landmark.getPoint().y;
            }
        }

        bounds.left = (int) minX;
        bounds.top = (int) minY;
        bounds.right = (int) maxX;
        bounds.bottom = (int) maxY;
    }

    /**
     * Restores the fields in writeToParcel order without any bitmap, so the saved contour
     * positions are used as they are and no adjustment runs.
     */
    public Face(Parcel in) {
        this.landmarks = new ArrayList<Landmark>();
        in.readList(this.landmarks, Landmark.class.getClassLoader());
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.points = in.createFloatArray();
        this.valid = in.readByte() == 1;
        this.score = in.readFloat();
    }
}
