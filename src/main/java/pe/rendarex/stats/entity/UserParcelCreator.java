/*
 * Rebuilds User objects from a Parcel through User's package-private constructor and allocates
 * typed User arrays; the private static helpers repeat the same two operations.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new User(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new User[size];
    }

    private static User parseParcel(Parcel in) {
        return new User(in, (byte) 0);
    }

    private static User[] createArray(int size) {
        return new User[size];
    }
}
