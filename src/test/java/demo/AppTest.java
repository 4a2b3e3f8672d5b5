package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltafen.jgirls.japan.utils.googleplay.GooglePlayPaymentUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as Robolectric starts it; the script side is what ConchJNI logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String LOADING = "com.gamepark.casino.functions.loading.mediator.LoadingMediator.";
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() {
		// Runs before the activity is built, so each launch starts from a disposed payment helper,
		// whatever an earlier test left.
		GooglePlayPaymentUtils.dispose();
		// The host's shared storage, where Android keeps expansion files.
		ShadowEnvironment.addExternalDir("sdcard");
		// setup() takes the activity through create, start and resume, so each test begins with it
		// running.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> js() {
		return logs("ConchJNI");
	}

	/** Plays the screen the activity started for result: answers it and returns its intent. */
	Intent answer(int requestCode, int resultCode, Intent data) {
		// Takes the oldest unanswered screen off the queue, so repeated calls answer screens in
		// the order they were started.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}
}
