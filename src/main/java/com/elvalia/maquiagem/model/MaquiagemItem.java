/*
 * Describes one makeup or face-edit setting: a mode from Modes plus integer values for color,
 * intensity, style and an extra amount, with optional landmark indices, flags and an optional
 * landmark. Items travel between components as Parcelables, with the mode stored as its number,
 * and BY_MODE_NO sorts them by that number.
 */
package com.elvalia.maquiagem.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class MaquiagemItem implements Parcelable {
        /**
         * Stays NONE only when the item is built with the no-argument constructor or read from a
         * Parcel with an unknown mode number.
         */
        public Modes mode = Modes.NONE;
        public int colorValue;
        public int intensity;
        public int extraValue;
        public int styleValue;

        /**
         * Defaults to 0; only the landmark constructor and Parcel reading set it.
         */
        public int anchorIndex = 0;
        public int[] pointIndices;

        public boolean active;
        /**
         * enabled starts true and selected starts false for every constructor except the Parcel
         * one, which restores both from the stream.
         */
        public boolean enabled = true;
        public boolean selected = false;
        public Landmark landmark;

        public MaquiagemItem(Modes mode) {
            this.mode = mode;
        }

        public MaquiagemItem(Modes mode, boolean active) {
            this.mode = mode;
            this.active = active;
        }

        public MaquiagemItem(Modes mode, Landmark landmark, int anchorIndex) {
            this.mode = mode;
            this.landmark = landmark;
            this.anchorIndex = anchorIndex;
        }

        public MaquiagemItem(Modes mode, int intensity) {
            this.mode = mode;
            this.intensity = intensity;
        }

        public MaquiagemItem(Modes mode, int intensity, int extraValue) {
            this.mode = mode;
            this.intensity = intensity;
            this.extraValue = extraValue;
        }

        // The names the editor calls: colour index = colorValue, pattern index = styleValue,
        // secondary intensity = extraValue, params = pointIndices, mouth position = active.
        public int getColorIndex() { return colorValue; }
        public void setColorIndex(int index) { colorValue = index; }
        public int getPatternIndex() { return styleValue; }
        public void setPatternIndex(int index) { styleValue = index; }
        public int getSecondaryIntensity() { return extraValue; }
        public void setSecondaryIntensity(int value) { extraValue = value; }
        public void setParams(int[] params) { setPointIndices(params); }
        public Landmark getLandmarkUpdate() { return getLandmark(); }
        public boolean getMouthPosition() { return isActive(); }

        public int[] getPointIndices() {
            return pointIndices;
        }

        public Landmark getLandmark() {
            return landmark;
        }

        public int getAnchorIndex() {
            return anchorIndex;
        }

        public int getColorValue() {
            return colorValue;
        }

        public Modes getMode() {
            return mode;
        }

        public int getIntensity() {
            return intensity;
        }

        public int getStyleValue() {
            return styleValue;
        }

        public int getExtraValue() {
            return extraValue;
        }

        public boolean isActive() {
            return active;
        }

        public void setPointIndices(int[] pointIndices) {
            this.pointIndices = pointIndices;
        }

        public void setLandmark(Landmark landmark) {
            this.landmark = landmark;
        }

        public void setColorValue(int colorValue) {
            this.colorValue = colorValue;
        }

        public void setIntensity(int intensity) {
            this.intensity = intensity;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setStyleValue(int styleValue) {
            this.styleValue = styleValue;
        }

        public MaquiagemItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The mode is written as its number, and the Parcel constructor maps it back through
            // Modes.getById. The write order here must match that constructor field by field.
            dest.writeInt(this.mode.getModeNo());
            dest.writeInt(this.intensity);
            dest.writeInt(this.colorValue);
            dest.writeInt(this.extraValue);
            dest.writeInt(this.styleValue);
            dest.writeInt(this.anchorIndex);
            // Parcel writes a null array with length -1, and createIntArray then returns null, so
            // a null pointIndices comes back as null.
            dest.writeIntArray(this.pointIndices);
            dest.writeByte((byte) (this.active ? 1 : 0));
            dest.writeByte((byte) (this.enabled ? 1 : 0));
            dest.writeByte((byte) (this.selected ? 1 : 0));
            // A null landmark is written as null and comes back as null from readParcelable.
            dest.writeParcelable(this.landmark, flags);
        }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public MaquiagemItem(Parcel in) {
        // A number that no Modes constant has becomes NONE instead of failing.
        this.mode = Modes.getById(in.readInt());
        this.intensity = in.readInt();
        this.colorValue = in.readInt();
        this.extraValue = in.readInt();
        this.styleValue = in.readInt();
        this.anchorIndex = in.readInt();
        this.pointIndices = in.createIntArray();
        this.active = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.landmark = in.readParcelable(Landmark.class.getClassLoader());
    }

    public static final Creator<MaquiagemItem> CREATOR = new Creator<MaquiagemItem>() {
        @Override
        public MaquiagemItem createFromParcel(Parcel source) {
            return new MaquiagemItem(source);
        }

        @Override
        public MaquiagemItem[] newArray(int size) {
            return new MaquiagemItem[size];
        }
    };

    /**
     * Mode numbers run from -1 for NONE to 19 for ACNE. getById, parceling and BY_MODE_NO all use
     * these numbers, not ordinal().
     */
    public enum Modes {
        NONE(-1, "NONE"),
        MANUAL_UPDATE_LANDMARK(0, "MANUAL_UPDATE_LANDMARK"),
        MANUAL_UPDATE_MOUTH_OPEN(1,"MANUAL_UPDATE_MOUTH_OPEN"),

        FACE_SLIM(2, "FACE_SLIM"),
        EYEBAG(3, "EYEBAG"),
        EYEBROW(4, "EYEBROW"),
        FACE_BASE_COLOR(5, "FACE_BASE_COLOR"),
        FACE_BLUSH(6, "FACE_BLUSH"),
        TOOTH_COLOR(7, "TOOTH_COLOR"),
        LIP_COLOR(8, "LIP_COLOR"),
        EYE_ENLARGE(9, "EYE_ENLARGE"),
        EYE_BRIGHT(10, "EYE_BRIGHT"),
        EYECOLOR(11, "EYECOLOR"),
        EYELID(12, "EYELID"),
        EYELINE(13, "EYELINE"),
        EYELASH(14, "EYELASH"),
        FACE_SMOOTH(15, "FACE_SMOOTH"),
        CONTOUR(16, "CONTOUR"),
        NOSE_BEAUTY(17, "NOSE_BEAUTY"),
        AUTO_BEAUTY(18, "AUTO_BEAUTY"),
        ACNE(19, "ACNE");
        private int modeNo;
        private String modeName;

        Modes(int modeNo, String modeName) {
            this.modeNo = modeNo;
            this.modeName = modeName;
        }

        /**
         * Linear search over all constants that returns the first match. If two constants end up
         * with the same number, the one declared earlier wins; if none matches, the result is
         * NONE.
         */
        public static Modes getById(int id) {
            for (Modes e : values()) {
                if (e.modeNo == id) {
                    return e;
                }
            }
            return Modes.NONE;
        }

        public String getModeName() {
            return modeName;
        }

        public int getModeNo() {
            return modeNo;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        /**
         * Enum constants are shared across the whole process, so changing a number here changes
         * parceling, getById and sorting everywhere.
         */
        public void setModeNo(int modeNo) {
            this.modeNo = modeNo;
        }
    }

    /**
     * Sorts by mode number in ascending order. NONE (-1) against ACNE (19) gives -20, so NONE
     * sorts first; with the listed numbers, from -1 to 19, the subtraction cannot overflow.
     */
    public static final Comparator<MaquiagemItem> BY_MODE_NO = new Comparator<MaquiagemItem>() {
        @Override
        public int compare(final MaquiagemItem e1, final MaquiagemItem e2) {
            return e1.getMode().getModeNo() - e2.getMode().getModeNo();
        }
    };
}
