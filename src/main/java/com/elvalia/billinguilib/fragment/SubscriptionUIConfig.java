/*
 * SubscriptionUIConfig is a Parcelable value holding two optional image paths, either of which may
 * be null. writeToParcel writes the original path and then the filtered one, and Creator reads
 * them back in that same order. equals and hashCode compare both paths, treating two nulls as
 * equal.
 */
package com.elvalia.billinguilib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Parcelize
public final class SubscriptionUIConfig implements Parcelable {
    public static final Parcelable.Creator<SubscriptionUIConfig> CREATOR = new Creator();
    public final String filteredImagePath;
    public final String originalImagePath;

    public SubscriptionUIConfig() {
        // Mask 3 sets both bits, so both paths are null.
        this(null, null, 3, null);
    }

    public SubscriptionUIConfig(String originalImagePath, String filteredImagePath) {
        this.originalImagePath = originalImagePath;
        this.filteredImagePath = filteredImagePath;
    }

    /**
     * Each set bit in mask selects the default null: bit 1 for originalImagePath, bit 2 for
     * filteredImagePath. For example, mask = 2 keeps originalImagePath and nulls filteredImagePath.
     */
    public SubscriptionUIConfig(String originalImagePath, String filteredImagePath, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : originalImagePath, (mask & 2) != 0 ? null : filteredImagePath);
    }

    public final String getFilteredImagePath() {
        return this.filteredImagePath;
    }

    public final String getOriginalImagePath() {
        return this.originalImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriptionUIConfig)) {
            return false;
        }
        SubscriptionUIConfig subscriptionUIConfig = (SubscriptionUIConfig) other;
        if (Intrinsics.areEqual(this.originalImagePath, subscriptionUIConfig.originalImagePath)) {
            return Intrinsics.areEqual(this.filteredImagePath, subscriptionUIConfig.filteredImagePath);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String original = this.originalImagePath;
        int filteredHash = 0;
        // Combines as original hash times 31 plus filtered hash, with null counting as 0; for
        // example original "a" (hash 97) and filtered null give 97 * 31 + 0 = 3007.
        int hashCode = (original == null ? 0 : original.hashCode()) * 31;
        String filtered = this.filteredImagePath;
        if (filtered != null) {
            filteredHash = filtered.hashCode();
        }
        return hashCode + filteredHash;
    }

    @Override
    public String toString() {
        return "SubscriptionUIConfig(originalImagePath=" + this.originalImagePath + ", filteredImagePath=" + this.filteredImagePath + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The write order must match Creator, where the first readString argument (Java evaluates
        // arguments left to right) becomes originalImagePath.
        out.writeString(this.originalImagePath);
        out.writeString(this.filteredImagePath);
    }

    public static final class Creator implements Parcelable.Creator<SubscriptionUIConfig> {
        @Override
        public final SubscriptionUIConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // readString may return null, and that is kept as a null path because this constructor
            // has no not-null check.
            return new SubscriptionUIConfig(parcel.readString(), parcel.readString());
        }

        @Override
        public final SubscriptionUIConfig[] newArray(int size) {
            return new SubscriptionUIConfig[size];
        }
    }
}
