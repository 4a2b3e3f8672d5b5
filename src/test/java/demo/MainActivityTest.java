/*
 * Checks what MainActivity shows and logs when it starts, how it finds an expansion file, and that
 * lifecycle calls reach the engine log.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
	@Test
	public void startShowsTheEngineWithItsOptionsAndFindsTheExpansionFile() throws Exception {
		// No obb file exists at the first launch, so the path stays empty.
		assertEquals("", MainActivity.mainExpantionPath);
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.rgb(0, 96, 160), ((ColorDrawable) content.getBackground()).getColor());
		assertTrue(logs("GameEngine").contains("game_plugin_init 3 {localize=false, gameUrl=" + MainActivity.GAME_URL + "}"));

		// Creating this file in the obb directory and launching again makes the activity record
		// its path.
		File obb = new File(activity.getObbDir(), "main.12.com.nuevo.tgame.wgtwcb.obb");
		assertTrue(obb.createNewFile());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The initialisation message is printed to System.out, so stdout is captured here and
		// restored in finally for later tests.
		System.setOut(new PrintStream(out, true));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			System.setOut(stdout);
		}
		assertEquals(obb.getPath(), MainActivity.mainExpantionPath);
		assertTrue(out.toString().contains("AIHelp elva Initialization Done!"));
	}

	@Test
	public void pauseResumeAndDestroyReachTheEngine() {
		controller.pause().resume().pause().stop().destroy();
		// Two pause calls give two onPause entries.
		assertEquals(2, logs("GameEngine").stream().filter("game_plugin_onPause"::equals).count());
		assertTrue(logs("GameEngine").contains("game_plugin_onResume"));
		assertTrue(logs("GameEngine").contains("game_plugin_onDestory"));
	}
}
