/*
 * Records an SDK name, a version number and a timestamp, and carries them across Parcels through
 * SdkInfoParcelCreator. The public constructor always sets version to the fixed 0x385, and only
 * the Parcel reader can restore a different value. The Parcel layout is name, version, timestamp
 * in milliseconds, then one extra int.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Данные по SDK
 */
public class SdkInfo implements Parcelable {
    private String sdkName;
    public int version;
    public Date timestamp;

    /**
     * Gives SdkInfoParcelCreator access to the private Parcel reader; the byte only sets this
     * signature apart.
     */
    SdkInfo(Parcel in, byte b) {
        this(in);
    }

    public SdkInfo(String sdkName, Date timestamp) {
        this.sdkName = sdkName;
        this.version = 0x385;
        this.timestamp = timestamp;
    }

    private SdkInfo(Parcel in) {
        this.sdkName = in.readString();
        this.version = in.readInt();
        // Rebuilds the date from the millisecond value that writeToParcel took from getTime.
        this.timestamp = new Date(in.readLong());
        // The value is discarded, but the read is needed: without it the parcel position would
        // stay four bytes short of where the writer ended.
        in.readInt();
    }

    private String getSdkName() {
        return sdkName;
    }

    private int getVersion() {
        return version;
    }

    private Date getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * timestamp must be non-null here. The Parcel constructor reads the trailing zero int after the
     * three fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sdkName);
        out.writeInt(version);
        out.writeLong(timestamp.getTime());
        out.writeInt(0);
    }

    public static final Creator<SdkInfo> CREATOR = new SdkInfoParcelCreator();
}
