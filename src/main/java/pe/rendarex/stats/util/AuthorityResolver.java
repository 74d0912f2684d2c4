/*
 * Asks PackageManager for the content authority registered for StatsProvider, so callers build
 * URIs from the manifest entry instead of a fixed string.
 */
package pe.rendarex.stats.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import pe.rendarex.stats.provider.StatsProvider;

/**
 * Reads the authority that the app's manifest declares for {@link StatsProvider}.
 */
public final class AuthorityResolver {

	public static String getAuthority(Context context) {
		try {
			return context.getPackageManager()
				.getProviderInfo(new ComponentName(context, StatsProvider.class), 0).authority;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing declaration can't be handled at run time, so the checked exception is
			// rethrown unchecked and callers need no catch.
			throw new IllegalStateException("StatsProvider is not declared in the manifest", e);
		}
	}
}
