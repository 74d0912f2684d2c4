/*
 * Loads a client id and client secret from the running package's manifest meta-data. The
 * constructor is private, so fromContext is the only way to obtain an instance.
 */
package pe.rendarex.stats.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppCredentials {
    public String clientId;
    public String clientSecret;

    /**
     * Meta-data names looked up in the manifest bundle; both values are read with getString.
     */
    private static final String CLIENT_ID_KEY = "pe.rendarex.stats.client_id";
    private static final String CLIENT_SECRET_KEY = "pe.rendarex.stats.client_secret";

    private AppCredentials(String clientId, String secret) {
        this.clientId = clientId;
        this.clientSecret = secret;
    }

    private String getClientId() {
        return clientId;
    }

    private String getClientSecret() {
        return clientSecret;
    }

    /**
     * Reads client id and secret from this package's manifest meta-data. Returns null when the
     * package lookup fails, and a missing key or meta-data bundle leaves the fields null.
     */
    public static AppCredentials fromContext(Context context) {
        // The lookup always targets the context's own package, never another app.
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        AppCredentials credentials;
        try {
            // Without GET_META_DATA the returned ApplicationInfo has no metaData bundle filled in.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Substituting the empty bundle lets both getString calls run without a null check, so
            // they simply return null.
            Bundle metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
            String clientId = metaData.getString(CLIENT_ID_KEY);
            String secret = metaData.getString(CLIENT_SECRET_KEY);
            credentials = new AppCredentials(clientId, secret);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            credentials = null;
        }

        return credentials;
    }
}
