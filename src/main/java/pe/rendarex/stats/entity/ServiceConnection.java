/*
 * Ties a service id and a user id to an optional JSONObject of options. toJson and fromJson use
 * the keys service_id, user_id and options. Across Parcels, the two ids are written as strings,
 * followed by a presence flag and, only when the flag is 1, the options as JSON text.
 * ServiceConnectionParcelCreator rebuilds instances through the public Parcel constructor. Missing
 * or non-object options become null on every path, so both conversions survive absent options.
 */
package pe.rendarex.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Подключение к сервису и его опции
 */
public class ServiceConnection implements Parcelable {
    public String serviceId;
    private String userId;
    private JSONObject options;

    private static final String SERVICE_ID_KEY = "service_id";
    private static final String USER_ID_KEY = "user_id";
    private static final String OPTIONS_KEY = "options";

    /**
     * Leaves options null.
     */
    public ServiceConnection(String serviceId, String userId) {
        this(serviceId, userId, null);
    }

    public ServiceConnection(String serviceId, String userId, JSONObject options) {
        this.serviceId = serviceId;
        this.userId = userId;
        this.options = options;
    }

    /**
     * Reads serviceId and userId in writeToParcel order. options come last, after a flag that tells
     * whether they are present.
     */
    public ServiceConnection(Parcel in) {
        serviceId = in.readString();
        userId = in.readString();

        // опции записываются в Parcel только если они заданы
        if (in.readInt() != 0) {
            try {
                options = new JSONObject(in.readString());
            } catch (JSONException e) {
                // Malformed options text drops only the options, so the read still yields both
                // ids.
                options = null;
            }
        } else {
            options = null;
        }
    }

    private String getServiceId() {
        return serviceId;
    }

    private String getUserId() {
        return userId;
    }

    private JSONObject getOptions() {
        return options;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            jsonObject.put(SERVICE_ID_KEY, serviceId);
            jsonObject.put(USER_ID_KEY, userId);
            // A null options value removes the key in org.json, so the output then has no options
            // entry, and fromJson turns that back into the two-argument form.
            jsonObject.put(OPTIONS_KEY, options);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle the null result.
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(userId);

        // The flag comes before the text so the reader knows whether to read a string; the order
        // must match the Parcel constructor.
        dest.writeInt(options != null ? 1 : 0);
        if (options != null) {
            dest.writeString(options.toString());
        }
    }

    public static final Parcelable.Creator<ServiceConnection> CREATOR = new ServiceConnectionParcelCreator();

    /**
     * json must be non-null, because only JSONException is caught.
     */
    public static ServiceConnection fromJson(JSONObject json) {
        ServiceConnection serviceConnection = null;

        try {
            // A missing service_id or user_id throws, and the outer catch returns null.
            String serviceIdString = json.getString(SERVICE_ID_KEY);
            String userIdString = json.getString(USER_ID_KEY);

            try {
                // Throws when options is missing or is not an object; the inner catch then builds
                // the connection without options instead of failing.
                JSONObject optionsJson = json.getJSONObject(OPTIONS_KEY);
                serviceConnection = new ServiceConnection(serviceIdString, userIdString, optionsJson);
            } catch (JSONException e) {
                serviceConnection = new ServiceConnection(serviceIdString, userIdString);
            }
        } catch (JSONException e) {
            serviceConnection = null;
        }

        return serviceConnection;
    }
}
