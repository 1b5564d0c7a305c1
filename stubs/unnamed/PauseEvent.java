// Stand-in for the Dailymotion player SDK's "pause" event, handed to the PlayerWebView event listener.
package unnamed;

public class PauseEvent {
    public String name = "pause";
}
