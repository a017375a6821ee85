/*
 * Pairs a mutable 2D point with the landmark's position in a face's landmark list, and parcels
 * them as point then index.
 */
package com.elvalia.maquiagem.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public final class Landmark implements Parcelable {

    public int index;
    public PointF point;

    public Landmark(PointF point, int index) {
        this.point = point;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public PointF getPoint() {
        return this.point;
    }

    /**
     * Changes the existing PointF rather than replacing it, so every list sharing this Landmark
     * sees the move.
     */
    public void moveTo(float x, float y) {
        point.x = x;
        point.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.point, flags);
        dest.writeInt(this.index);
    }

    public Landmark(Parcel in) {
        this.point = in.readParcelable(PointF.class.getClassLoader());
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<Landmark> CREATOR = new Parcelable.Creator<Landmark>() {
        @Override
        public Landmark createFromParcel(Parcel source) {
            return new Landmark(source);
        }

        @Override
        public Landmark[] newArray(int size) {
            return new Landmark[size];
        }
    };
}
