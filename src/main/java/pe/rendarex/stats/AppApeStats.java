/*
 * Names the kinds of stats record and the user sex codes that the rest of the library keys on.
 * Each Type's lower-case label is a table name and a URI path, and UserSex converts to and from
 * the integer stored in JSON and preferences.
 */
package pe.rendarex.stats;

import java.util.Locale;

public final class AppApeStats {

	/**
	 * The kinds of stats record. toString() gives the lower-case label, which is both the URI path
	 * and the table name.
	 */
	public enum Type {
		DEVICE,
		USER,
		APPLICATIONS,
		UNINSTALLABLE_APPLICATIONS,
		APPLICATION_SIZES,
		CPU_USAGES,
		DEVICE_NETWORK_USAGES,
		APPLICATION_NETWORK_USAGES,
		RECENT_TASKS,
		RUNNING_APP_PROCESSES,
		CONNECTIONS,
		PERMISSIONS,
		USAGE_EVENTS,
		INSTALL_APPLICATIONS,
		UNINSTALL_APPLICATIONS;

		@Override
		public String toString() {
			// Locale.US makes the lower-casing independent of the device locale, so
			// DEVICE_NETWORK_USAGES always becomes device_network_usages and table names match URI
			// paths.
			return name().toLowerCase(Locale.US);
		}

		public String toUpperString() {
			return name();
		}
	}

	/**
	 * Sex codes of ISO/IEC 5218.
	 */
	public enum UserSex {
		MALE(1),
		FEMALE(2);

		private final int code;

		UserSex(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Scans the two constants in order. Any other code, such as 0 or 3, throws instead of
		 * returning null.
		 */
		public static UserSex valueOf(int code) {
			for (UserSex sex: values()) {
				if (sex.code == code) return sex;
			}
			throw new IllegalArgumentException("No sex with code " + code);
		}
	}
}
