package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Uses ServiceConnection's public Parcel constructor, which reads the optional options when their
 * presence flag is set.
 */
final class ServiceConnectionParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ServiceConnection(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceConnection[size];
    }

    private static ServiceConnection parseParcel(Parcel in) {
        return new ServiceConnection(in);
    }

    private static ServiceConnection[] createArray(int size) {
        return new ServiceConnection[size];
    }
}
