// Stand-in for the engine's bridge to the game's script side: with no script engine here, each
// script is logged under the tag "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
