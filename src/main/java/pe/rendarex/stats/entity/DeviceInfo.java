/*
 * Carries a snapshot of device and client details (OS version, hardware names, SIM operator,
 * locale, client id and client version code) in final fields that only the constructor sets.
 * toJson copies them into a JSONObject under fixed snake_case keys and returns null if a put
 * fails. DeviceInfoBuilder keeps the same ten values in public mutable fields, and build passes
 * them to the constructor in its parameter order. Its with* methods each set one field and return
 * the builder so calls can be chained.
 */
package pe.rendarex.stats.entity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Данные об устройстве
 */
public final class DeviceInfo {
    private final int androidVersion;
    private final String brand;
    private final String device;
    private final String manufacturer;
    private final String model;
    private final String product;
    private final String simOperator;

    /**
     * Must be non-null before toJson is called, because toJson calls locale.toString().
     */
    private final Locale locale;
    private final String clientId;
    private final int clientVersionCode;

    /**
     * Stores every argument as given with no checks; the order here must match the call in
     * DeviceInfoBuilder.build, since the neighbouring String parameters would otherwise be swapped
     * silently.
     */
    public DeviceInfo(int androidVersion, String brand, String device, String manufacturer, String model,
                      String product, String simOperator, Locale locale, String clientId, int clientVersionCode) {
        this.androidVersion = androidVersion;
        this.brand = brand;
        this.device = device;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;

        this.simOperator = simOperator;

        this.locale = locale;
        this.clientId = clientId;
        this.clientVersionCode = clientVersionCode;
    }

    private int getAndroidVersion() {
        return androidVersion;
    }

    private String getBrand() {
        return brand;
    }

    private String getDevice() {
        return device;
    }

    private String getManufacturer() {
        return manufacturer;
    }

    private String getModel() {
        return model;
    }

    private String getProduct() {
        return product;
    }

    private String getSimOperator() {
        return simOperator;
    }

    private Locale getLocale() {
        return locale;
    }

    private String getClientId() {
        return clientId;
    }

    private int getClientVersionCode() {
        return clientVersionCode;
    }

    public final JSONObject toJson() {
        // The keys are local to this method, so renaming one changes the field names in every
        // produced object.
        final String ANDROID_VERSION_KEY = "android_version";
        final String BRAND_KEY = "brand";
        final String DEVICE_KEY = "device";
        final String MANUFACTURER_KEY = "manufacturer";
        final String MODEL_KEY = "model";
        final String PRODUCT_KEY = "product";

        final String SIM_OPERATOR_KEY = "sim_operator";

        final String LOCALE_KEY = "locale";
        final String CLIENT_ID_KEY = "client_id";
        final String CLIENT_VERSION_CODE_KEY = "client_version_code";

        final JSONObject json = new JSONObject();

        try {
            json.put(ANDROID_VERSION_KEY, this.androidVersion);
            // With org.json, putting a null value removes the key, so a null brand, device,
            // manufacturer, model, product, SIM operator or client id is left out of the object
            // rather than written as null.
            json.put(BRAND_KEY, this.brand);
            json.put(DEVICE_KEY, this.device);
            json.put(MANUFACTURER_KEY, this.manufacturer);
            json.put(MODEL_KEY, this.model);
            json.put(PRODUCT_KEY, this.product);

            json.put(SIM_OPERATOR_KEY, simOperator);

            // Produces text such as "en_US". A null locale throws NullPointerException here, and
            // the catch below handles only JSONException.
            json.put(LOCALE_KEY, locale.toString());
            json.put(CLIENT_ID_KEY, clientId);
            // The int fields are always written; an unset builder value shows up as 0.
            json.put(CLIENT_VERSION_CODE_KEY, clientVersionCode);
        } catch (JSONException e) {
            // Callers must handle the null result.
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Fields left unset keep Java defaults: 0 for the ints and null for the references.
     */
    public static final class DeviceInfoBuilder {
        public int androidVersion;
        public String brand;
        public String device;
        public String manufacturer;
        public String model;
        public String product;

        public String simOperator;

        public Locale locale;
        public String clientId;
        public int clientVersionCode;

        private DeviceInfoBuilder withAndroidVersion(int androidVersion) {
            this.androidVersion = androidVersion;
            return this;
        }

        private DeviceInfoBuilder withBrand(String brand) {
            this.brand = brand;
            return this;
        }

        private DeviceInfoBuilder withDevice(String device) {
            this.device = device;
            return this;
        }

        private DeviceInfoBuilder withManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        private DeviceInfoBuilder withModel(String model) {
            this.model = model;
            return this;
        }

        private DeviceInfoBuilder withProduct(String product) {
            this.product = product;
            return this;
        }

        private DeviceInfoBuilder withSimOperator(String simOperator) {
            this.simOperator = simOperator;
            return this;
        }

        private DeviceInfoBuilder withLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        private DeviceInfoBuilder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        private DeviceInfoBuilder withClientVersionCode(int clientVersionCode) {
            this.clientVersionCode = clientVersionCode;
            return this;
        }

        /**
         * Takes the builder's current values, so later changes to the builder do not affect a
         * DeviceInfo that has already been built.
         */
        private DeviceInfo build() {
            return new DeviceInfo(androidVersion, brand, device, manufacturer, model, product, simOperator, locale, clientId, clientVersionCode);
        }
    }
}
