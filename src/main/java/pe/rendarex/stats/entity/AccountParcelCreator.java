/*
 * Rebuilds Account objects from a Parcel through Account's package-private constructor and
 * allocates typed Account arrays; the private static helpers repeat the same two operations.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Account(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Account[size];
    }

    private static Account parseParcel(Parcel in) {
        return new Account(in, (byte) 0);
    }

    private static Account[] createArray(int size) {
        return new Account[size];
    }
}
