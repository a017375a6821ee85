/*
 * SubscriptionLaunchType wraps a single non-null launch-type string in a Parcelable value so it
 * can travel in a Bundle. The companion builds the "main" and "none" instances, and the nested
 * Creator rebuilds an instance by reading back the one string that writeToParcel wrote.
 */
package com.elvalia.billinguilib.events;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Parcelize
public final class SubscriptionLaunchType implements Parcelable {
    /**
     * Holds the factory methods; mainInstance gives Java callers a static route to main().
     */
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<SubscriptionLaunchType> CREATOR = new Creator();
    public final String launchType;

    /**
     * A null launchType fails the not-null check and throws before the field is set.
     */
    public SubscriptionLaunchType(String launchType) {
        Intrinsics.checkNotNullParameter(launchType, "launchType");
        this.launchType = launchType;
    }

    public static final SubscriptionLaunchType mainInstance() {
        return Companion.main();
    }

    public final String getLaunchType() {
        return this.launchType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Exactly one string is written, matching the single readString in createFromParcel;
        // adding a field means changing both in the same order.
        out.writeString(this.launchType);
    }

    public static final class Creator implements Parcelable.Creator<SubscriptionLaunchType> {
        @Override
        public final SubscriptionLaunchType createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // If the parcel yields null, the constructor's not-null check throws instead of
            // creating an instance.
            return new SubscriptionLaunchType(parcel.readString());
        }

        @Override
        public final SubscriptionLaunchType[] newArray(int size) {
            return new SubscriptionLaunchType[size];
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SubscriptionLaunchType main() {
            return new SubscriptionLaunchType("main");
        }

        /**
         * SubscriptionFragment.showPurchase falls back to this when its config carries no launch
         * type.
         */
        public final SubscriptionLaunchType none() {
            return new SubscriptionLaunchType("none");
        }
    }
}
