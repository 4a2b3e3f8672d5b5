/*
 * Drives MainActivity's Facebook login and link share through the stub SDK. It answers each screen
 * the activity starts for result and checks which script handlers reach the ConchJNI log. The
 * tests set loginSource to 1 where they expect LoadingMediator handlers and to 2 where they expect
 * MissionMediator ones.
 */
package demo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FacebookTest extends AppTest {
	private static final String MISSION = "com.gamepark.casino.game.mission.mediator.MissionMediator.";
	private static final String LINK = "https://game.example/share";
	/**
	 * Equals the stub LoginManager's request code, which answer checks the started screen against.
	 */
	private static final int LOGIN = 64206;

	private static Intent token(String token) {
		return new Intent().putExtra("access_token", token);
	}

	@Test
	public void loginReportsTheTokenOrTheCancel() {
		activity.loginSource = 1;
		activity.facebookLogin();
		answer(LOGIN, Activity.RESULT_OK, token("fb-token"));
		activity.facebookLogin();
		answer(LOGIN, Activity.RESULT_CANCELED, null);
		// RESULT_OK without data carries no access_token, so the callback gets onError, and the
		// activity logs the same cancel handler as for a real cancel.
		activity.facebookLogin();
		answer(LOGIN, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(LOADING + "onFacebookLoginCompleteHandler('fb-token')",
				LOADING + "onFacebookLoginFailedCancelHandler()", LOADING + "onFacebookLoginFailedCancelHandler()"), js());
	}

	@Test
	public void shareWithASessionOpensTheLinkAndReportsItsError() {
		// Logging in first stores the token in the stub session, so ShareDialog.canShow passes and
		// the share screen opens directly.
		activity.facebookLogin();
		answer(LOGIN, Activity.RESULT_OK, token("fb-token"));
		activity.loginSource = 2;
		activity.linkUrl = LINK;
		activity.facebookShareLink(activity.linkUrl);
		// RESULT_FIRST_USER is neither OK nor CANCELED, so the share callback gets onError.
		Intent share = answer(MainActivity.SHARE_REQUEST_CODE, Activity.RESULT_FIRST_USER, null);
		assertEquals(Uri.parse(LINK), share.getData());
		assertEquals(Collections.singletonList(MISSION + "onShareFacebookFaiedHandler()"), js());
	}

	@Test
	public void shareWithoutASessionLogsInFirstThenShares() {
		activity.loginSource = 2;
		activity.linkUrl = LINK;
		activity.facebookShareLink(activity.linkUrl);
		// With no session the share starts the login screen first; once it answers with a token
		// the share screen follows.
		answer(LOGIN, Activity.RESULT_OK, token("fb-token"));
		assertEquals(Uri.parse(LINK), answer(MainActivity.SHARE_REQUEST_CODE, Activity.RESULT_OK, null).getData());
		assertEquals(Collections.singletonList(MISSION + "onShareFacebookSuccessHandler()"), js());
	}

	@Test
	public void aSignInResultReachesNoFacebookCallback() {
		activity.loginSource = 1;
		activity.googleLogin();
		// 3600 is the Google sign-in request code; no Facebook callback is registered for it, so
		// only the Google failed handler is logged.
		answer(3600, Activity.RESULT_FIRST_USER, null);
		assertEquals(Collections.singletonList(LOADING + "onGoogleLoginFailedCancelHandler()"), js());
	}
}
