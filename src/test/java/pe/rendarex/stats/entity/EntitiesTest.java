/*
 * Robolectric tests for the entity classes. They check that each Parcelable survives a parcel
 * round trip without reading too many or too few bytes, and that JSON output has the exact keys
 * and key order expected. They also cover the validation, equality and arithmetic rules of User,
 * Account, LongPair and IntStringPair, and every parcel test shares the roundTrip helper.
 */
package pe.rendarex.stats.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.rendarex.stats.AppApeStats.UserSex;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /**
     * Writes the value followed by a sentinel 42, rewinds, then reads the copy back. If the
     * creator reads more or fewer bytes than writeToParcel wrote, the next readInt no longer
     * returns 42.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("data after the value", 42, parcel.readInt());
        parcel.recycle();
        return copy;
    }

    @Test
    public void accountCreateRandomParcelsAndComparesByUuidAndSecret() {
        Account account = Account.createRandom();
        // fromString throws on a malformed id, so this line alone asserts that uuid is a
        // well-formed UUID string.
        UUID.fromString(account.uuid);
        assertTrue(account.secret.matches("[A-Za-z0-9]{32}"));
        Account copy = roundTrip(account, Account.CREATOR);
        assertEquals(account, copy);
        // createRandom takes no flag, yet the parceled copy is enabled, so a random account starts
        // out enabled.
        assertTrue(copy.enabled);
        // Equality and hashCode ignore enabled, so an account that differs only in that flag still
        // equals the original.
        Account disabled = new Account(account.uuid, account.secret, false);
        assertEquals(account, disabled);
        assertEquals(account.hashCode(), disabled.hashCode());
        assertNotEquals(account, Account.createRandom());
    }

    @Test
    public void userRejectsMissingSexAndEarlyBirthYears() {
        // A null sex is rejected. 1800 is the lowest birth year accepted and 1799 the first one
        // rejected, and UNSET_BIRTH_YEAR is accepted too.
        assertThrows(IllegalArgumentException.class, () -> new User(null, 1990));
        assertThrows(IllegalArgumentException.class, () -> new User(UserSex.MALE, 1799));
        new User(UserSex.MALE, 1800);
        new User(UserSex.MALE, User.UNSET_BIRTH_YEAR);
    }

    @Test
    public void userToJsonAndParcel() {
        User user = new User(UserSex.FEMALE, 1990);
        // FEMALE is written as its code 2, and the order sex, then birth_year, is part of the
        // expected string.
        assertEquals("{\"sex\":2,\"birth_year\":1990}", user.toJson().toString());
        User copy = roundTrip(user, User.CREATOR);
        assertEquals(UserSex.FEMALE, copy.sex);
        assertEquals(1990, copy.birthYear);
    }

    @Test
    public void sdkInfoParcel() {
        SdkInfo copy = roundTrip(new SdkInfo("stats", new Date(5L)), SdkInfo.CREATOR);
        // The copy carries version 0x385 although only a name and a date were passed in, and the
        // timestamp comes back as the same millisecond value.
        assertEquals(0x385, copy.version);
        assertEquals(new Date(5L), copy.timestamp);
    }

    @Test
    public void serviceConnectionJson() throws Exception {
        ServiceConnection connection = new ServiceConnection("s", "u", new JSONObject("{\"k\":1}"));
        String json = "{\"service_id\":\"s\",\"user_id\":\"u\",\"options\":{\"k\":1}}";
        assertEquals(json, connection.toJson().toString());
        // Running fromJson and then toJson reproduces the same string, so nothing is lost or
        // reordered.
        assertEquals(json, ServiceConnection.fromJson(new JSONObject(json)).toJson().toString());
        // An options value that is not an object is dropped instead of failing the parse.
        assertEquals("{\"service_id\":\"s\",\"user_id\":\"u\"}", ServiceConnection.fromJson(
            new JSONObject("{\"service_id\":\"s\",\"user_id\":\"u\",\"options\":3}")).toJson().toString());
        // Without user_id, fromJson returns null instead of throwing.
        assertNull(ServiceConnection.fromJson(new JSONObject("{\"service_id\":\"s\"}")));
    }

    @Test
    public void serviceConnectionParcelWithAndWithoutOptions() throws Exception {
        ServiceConnection with = new ServiceConnection("s", "u", new JSONObject("{\"k\":1}"));
        ServiceConnection without = new ServiceConnection("s", "u");
        // A connection with options and one built with the two-argument constructor must both come
        // back with identical JSON.
        assertEquals(with.toJson().toString(),
            roundTrip(with, ServiceConnection.CREATOR).toJson().toString());
        assertEquals(without.toJson().toString(),
            roundTrip(without, ServiceConnection.CREATOR).toJson().toString());
    }

    @Test
    public void deviceInfoToJsonLeavesOutNullStrings() {
        // The fifth argument is null, and its key is left out of the output instead of being
        // written as null. Locale.US appears as en_US.
        DeviceInfo info = new DeviceInfo(35, "b", "d", "m", null, "p", "op", Locale.US, "id", 7);
        assertEquals("{\"android_version\":35,\"brand\":\"b\",\"device\":\"d\",\"manufacturer\":\"m\","
            + "\"product\":\"p\",\"sim_operator\":\"op\",\"locale\":\"en_US\",\"client_id\":\"id\","
            + "\"client_version_code\":7}", info.toJson().toString());
    }

    @Test
    public void appCredentialsFromManifestMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        AppCredentials none = AppCredentials.fromContext(context);
        assertNull(none.clientId);
        assertNull(none.clientSecret);
        Bundle metaData = new Bundle();
        metaData.putString("pe.rendarex.stats.client_id", "client");
        metaData.putString("pe.rendarex.stats.client_secret", "secret");
        // The shadow package manager lets the test set the application's meta-data after the first
        // read. Without meta-data both fields are null, and afterwards the second fromContext call
        // sees the new keys.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
            .applicationInfo.metaData = metaData;
        AppCredentials credentials = AppCredentials.fromContext(context);
        assertEquals("client", credentials.clientId);
        assertEquals("secret", credentials.clientSecret);
    }

    @Test
    public void longPairJson() {
        // A pair serializes to a JSON array string of two elements.
        assertEquals("[3,4]", new LongPair(3, 4).toJson());
        assertEquals(new LongPair(3, 4), LongPair.fromJson("[3,4]"));
        // A non-numeric element and a null string both give null instead of an exception.
        assertNull(LongPair.fromJson("[\"x\"]"));
        assertNull(LongPair.fromJson(null));
    }

    @Test
    public void longPairSubtract() {
        LongPair minuend = new LongPair(10, 5);
        // Subtraction is component-wise: (10,5) minus (3,2) gives (7,3).
        assertEquals(new LongPair(7, 3), LongPair.subtract(minuend, new LongPair(3, 2)));
        // If either difference would go negative, as with 10-12 or 5-6, the minuend comes back
        // unchanged, and the same happens with a null subtrahend.
        assertEquals(minuend, LongPair.subtract(minuend, new LongPair(12, 2)));
        assertEquals(minuend, LongPair.subtract(minuend, new LongPair(3, 6)));
        assertEquals(minuend, LongPair.subtract(minuend, null));
        // Subtracting an equal pair returns the shared ZERO instance itself, checked with
        // assertSame. A null minuend gives null.
        assertSame(LongPair.ZERO, LongPair.subtract(minuend, new LongPair(10, 5)));
        assertNull(LongPair.subtract(null, minuend));
    }

    @Test
    public void intStringPairFromJsonAndEquality() {
        // Parsing accepts the space after the comma. A single non-integer element makes it return
        // null.
        assertEquals(new IntStringPair(12, "x"), IntStringPair.fromJson("[12, \"x\"]"));
        assertNull(IntStringPair.fromJson("[\"x\"]"));
        // Equality compares both fields. Two null strings count as equal, and a null string
        // against a non-null one counts as different.
        assertNotEquals(new IntStringPair(12, "x"), new IntStringPair(12, "y"));
        assertNotEquals(new IntStringPair(12, "x"), new IntStringPair(13, "x"));
        assertNotEquals(new IntStringPair(12, null), new IntStringPair(12, "x"));
        assertEquals(new IntStringPair(12, null), new IntStringPair(12, null));
    }
}
