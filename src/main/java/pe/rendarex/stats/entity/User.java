/*
 * Holds a sex value and a birth year, checked at construction. toJson writes the sex as its code,
 * while Parcels carry the enum's toString text. The Parcel reader rebuilds sex with valueOf on
 * that text, so sex.toString() must return the constant's name. UserParcelCreator reaches the
 * private Parcel reader through the package-private constructor.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import pe.rendarex.stats.AppApeStats;

/**
 * Данные о пользователе
 */
public class User implements Parcelable {
    public AppApeStats.UserSex sex;
    public int birthYear;

    /**
     * A marker for an unknown year; the constructor accepts it even though it is below 1800.
     */
    public static final int UNSET_BIRTH_YEAR = -1;

    /**
     * Gives UserParcelCreator access to the private Parcel reader; the byte only sets this
     * signature apart.
     */
    User(Parcel in, byte b) {
        this(in);
    }

    public User(AppApeStats.UserSex userSex, int birthYear) {
        // год рождения либо не задан, либо не раньше 1800
        if (userSex == null || (birthYear != UNSET_BIRTH_YEAR && birthYear < 1800)) {
            throw new IllegalArgumentException();
        }

        this.sex = userSex;
        this.birthYear = birthYear;
    }

    /**
     * Skips the constructor's checks: the year is taken from the parcel as written, and valueOf
     * throws IllegalArgumentException for an unknown name.
     */
    private User(Parcel in) {
        sex = AppApeStats.UserSex.valueOf(in.readString());
        birthYear = in.readInt();
    }

    private AppApeStats.UserSex getSex() {
        return sex;
    }

    private int getBirthYear() {
        return birthYear;
    }

    private void setSex(AppApeStats.UserSex newSex) {
        sex = newSex;
    }

    private void setBirthYear(int newBirthYear) {
        birthYear = newBirthYear;
    }

    public final JSONObject toJson() {
        final String SEX_KEY = "sex";
        final String BIRTH_YEAR_KEY = "birth_year";
        final JSONObject jsonObject = new JSONObject();

        try {
            // sex must be non-null here, because getCode is called on it.
            jsonObject.put(SEX_KEY, this.sex.getCode());
            jsonObject.put(BIRTH_YEAR_KEY, this.birthYear);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum's text first and the year second, in the order the Parcel reader
        // expects.
        dest.writeString(sex.toString());
        dest.writeInt(birthYear);
    }

    public static final Creator<User> CREATOR = new UserParcelCreator();
}
