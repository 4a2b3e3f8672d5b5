/*
 * Runs checkApkUpdate with the network up, and with it taken away through the shadow
 * ConnectivityManager, answering the alert dialog shown when it is down. Whether the engine view
 * stays the activity's content shows the game kept running. The last test opens WebActivity from
 * the intent that showWebViewActivity starts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;

import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppTest {
	/**
	 * The first child of the content frame is the view the activity set.
	 */
	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private NetworkInfo dropNetwork() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The old network is returned so a test can bring it back.
		return up;
	}

	private void answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withTheNetworkUpTheEngineKeepsRunning() {
		View engine = content(activity);
		activity.checkApkUpdate(activity);
		assertSame(engine, content(activity));
	}

	@Test
	public void withoutNetworkYesOpensTheSettingsWhoseReturnChecksAgain() {
		NetworkInfo up = dropNetwork();
		activity.checkApkUpdate(activity);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		View engine = content(activity);
		// The network comes back before the settings screen answers, so the check that runs on
		// return finds it up and leaves the engine in place.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(up);
		Intent settings = answer(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_CANCELED, null);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		assertEquals(1, logs("0").size());
		assertSame(engine, content(activity));
	}

	@Test
	public void withoutNetworkNoClosesTheActivity() {
		dropNetwork();
		activity.checkApkUpdate(activity);
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withTheCheckOffTheOwnUpdateAnswers() {
		dropNetwork();
		// With IsHandleUpdateAPK=1 and CheckNetwork=0, the callback receives 1 and no dialog is
		// shown, though the network is down.
		config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=0\n".getBytes()));
		Integer[] answer = new Integer[1];
		activity.checkApkUpdate(activity, value -> answer[0] = value);
		assertEquals(Integer.valueOf(1), answer[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theWebViewScreenShowsTheGamePage() {
		activity.showWebViewActivity();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// WebActivity is built from the intent the main activity started, then its web view is
		// checked.
		WebView page = (WebView) content(Robolectric.buildActivity(WebActivity.class, intent).setup().get());
		assertEquals(MainActivity.GAME_URL, shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
	}
}
