package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's link back to the activity that hosts it; initEngine hands it to the engine.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private final Activity mActivity;

	/**
	 * Keeps the activity for the proxy's whole life; it is set only here.
	 */
	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
