// Stand-in for the Dailymotion player SDK's "play" event, handed to the PlayerWebView event listener.
package unnamed;

public class PlayEvent {
    public String name = "play";
}
