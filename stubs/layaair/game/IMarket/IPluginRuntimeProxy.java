// Stand-in for the game engine's link back to its host; the app calls none of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
