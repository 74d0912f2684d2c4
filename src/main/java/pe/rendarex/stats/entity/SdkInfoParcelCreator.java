/*
 * Rebuilds SdkInfo objects from a Parcel through SdkInfo's package-private constructor and
 * allocates typed SdkInfo arrays; the private static helpers repeat the same two operations.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SdkInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SdkInfo(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SdkInfo[size];
    }

    private static SdkInfo parseParcel(Parcel in) {
        return new SdkInfo(in, (byte) 0);
    }

    private static SdkInfo[] createArray(int size) {
        return new SdkInfo[size];
    }
}
