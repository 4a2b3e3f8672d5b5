/*
 * Checks that a sign-in answer carrying an id token reaches the complete handler, while a cancel,
 * or a null account passed to printToken, reaches the failed handler.
 */
package demo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class GoogleSignInTest extends AppTest {

	@Test
	public void signInReportsTheAccountsTokenAndANullAccountAsFailed() {
		activity.googleLogin();
		// The stub sign-in reads the token from the "idToken" extra.
		answer(3600, Activity.RESULT_OK, new Intent().putExtra("idToken", "google-token"));
		activity.printToken(null);
		assertEquals(Arrays.asList(LOADING + "onGoogleLoginCompleteHandler('google-token')",
				LOADING + "onGoogleLoginFailedCancelHandler()"), js());
	}

	@Test
	public void cancelReachesTheFailedHandler() {
		activity.googleLogin();
		answer(3600, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.singletonList(LOADING + "onGoogleLoginFailedCancelHandler()"), js());
	}
}
