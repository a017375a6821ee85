/*
 * Holds the inputs and routing for one makeup request and round-trips them through a Parcel.
 * writeToParcel and the Parcel constructor write and read face, faceIndex, faceCount, landmarks,
 * item and bulkUpdate in the same order, because parcel fields are positional and any change must
 * be made to both. The Handler and the view are not written, so a model rebuilt from a parcel has
 * both null until they are set again. setLandmarks stores the caller's array itself, so later
 * changes to that array show up in the model.
 */
package com.elvalia.maquiagem.model;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvalia.maquiagem.layout.MaquiagemView;

/**
 * What one call to the makeup processor needs: the face, the item, the face index and where to
 * report. The parcel carries face, index, landmarks, face count and item; the Handler and the view
 * stay behind.
 */
public class MaquiagemModel implements Parcelable {

    public Handler handler;
    public Face face;
    /**
     * Starts at -1, which is not a valid index, until setFaceIndex sets it.
     */
    public int faceIndex = -1;
    public int faceCount;
    /** 234 floats (117 points) per face, faces one after another. */
    public float[] landmarks;
    public MaquiagemItem item;
    public MaquiagemView maquiagemView;
    public boolean bulkUpdate;

    public MaquiagemModel() {
    }

    public MaquiagemModel(Handler handler) {
        this.handler = handler;
    }

    public MaquiagemModel(MaquiagemItem item) {
        this.item = item;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Face getFace() {
        return face;
    }

    public void setFace(Face face) {
        this.face = face;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public MaquiagemItem getItem() {
        return item;
    }

    public void setItem(MaquiagemItem item) {
        this.item = item;
    }

    public MaquiagemView getMaquiagemView() {
        return maquiagemView;
    }

    public void setMaquiagemView(MaquiagemView maquiagemView) {
        this.maquiagemView = maquiagemView;
    }

    public boolean isBulkUpdate() {
        return bulkUpdate;
    }

    public void setBulkUpdate(boolean bulkUpdate) {
        this.bulkUpdate = bulkUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(face, flags);
        dest.writeInt(faceIndex);
        dest.writeInt(faceCount);
        // writeFloatArray writes the length before the values, and createFloatArray reads it back,
        // so a null landmarks array comes back as null.
        dest.writeFloatArray(landmarks);
        dest.writeParcelable(item, flags);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (bulkUpdate ? 1 : 0));
    }

    public MaquiagemModel(Parcel in) {
        // Each nested parcelable is read with its own class's loader so it can be instantiated on
        // the reading side.
        face = in.readParcelable(Face.class.getClassLoader());
        faceIndex = in.readInt();
        faceCount = in.readInt();
        landmarks = in.createFloatArray();
        item = in.readParcelable(MaquiagemItem.class.getClassLoader());
        // Any byte other than 1 reads back as false.
        bulkUpdate = in.readByte() == 1;
    }

    /**
     * Parcel rebuilds the model through this public static CREATOR field, and createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    public static final Creator<MaquiagemModel> CREATOR = new Creator<MaquiagemModel>() {
        @Override
        public MaquiagemModel createFromParcel(Parcel source) {
            return new MaquiagemModel(source);
        }

        @Override
        public MaquiagemModel[] newArray(int size) {
            return new MaquiagemModel[size];
        }
    };
}
