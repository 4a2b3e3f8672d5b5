package demo;

import android.content.pm.PackageManager;

/**
 * Native values the script side and the activity ask for.
 */
public class JsNativeBridge {

	/**
	 * The installed app's versionCode, as the package manager reports it.
	 */
	public static int getVersionCode() {
		MainActivity activity = MainActivity.getMainActivity();
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the app's own package is not expected to fail, so the checked exception
			// becomes an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
