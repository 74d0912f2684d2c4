/*
 * Holds an identifier, a secret and an enabled flag, and carries them across Android Parcels in a
 * fixed order: uuid, secret, then enabled as the int 1 or 0. createRandom builds an enabled
 * instance from a random UUID string and a 32-character secret drawn with SecureRandom.
 * AccountParcelCreator rebuilds instances through the package-private constructor, which hands off
 * to the private Parcel reader. Equality and hashing use uuid and secret only, so two instances
 * that differ just in enabled are equal.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class Account implements Parcelable {
    public String uuid;
    public String secret;
    public boolean enabled;

    /**
     * Gives AccountParcelCreator, in the same package, a way to reach the private Parcel reader;
     * the byte only sets this signature apart.
     */
    Account(Parcel in, byte b) {
        this(in);
    }

    public Account(String uuid, String secret, boolean enabled) {
        this.uuid = uuid;
        this.secret = secret;
        this.enabled = enabled;
    }

    private Account(Parcel in) {
        uuid = in.readString();
        secret = in.readString();
        // Any int other than 1 reads as disabled, which matches the 1/0 written by writeToParcel.
        enabled = in.readInt() == 1;
    }

    private String getUuid() {
        return uuid;
    }

    private String getSecret() {
        return secret;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private void setSecret(String secret) {
        this.secret = secret;
    }

    private void disable() {
        this.enabled = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(secret);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<Account> CREATOR = new AccountParcelCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        // Null-aware comparison: two null uuids count as equal, and a null uuid never equals a
        // non-null one.
        if (uuid != null ? !uuid.equals(account.uuid) : account.uuid != null) return false;
        return !(secret != null ? !secret.equals(account.secret) : account.secret != null);

    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing uuid and then secret, with null counted as 0; enabled is left
        // out so equal objects share a hash.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (secret != null ? secret.hashCode() : 0);
        return result;
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    private static final int SECRET_LENGTH = 32;

    private static String generateSecret() {
        final String AZ = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        final String az = AZ.toLowerCase(Locale.US);
        final String num = "0123456789";
        // The alphabet has 26 + 26 + 10 = 62 characters.
        final char[] alphabet = String.format("%s%s%s", AZ, az, num).toCharArray();
        char[] secret = new char[SECRET_LENGTH];

        SecureRandom random = new SecureRandom();

        for (int i = 0; i < SECRET_LENGTH; i++) {
            // nextInt(62) returns 0 to 61, so every index falls inside the alphabet.
            secret[i] = alphabet[random.nextInt(alphabet.length)];
        }

        return new String(secret);
    }

    public static Account createRandom() {
        return new Account(generateUuid(), generateSecret(), true);
    }
}
