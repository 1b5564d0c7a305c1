// Stand-in for the Dailymotion player SDK's "playing" event, handed to the PlayerWebView event listener.
package unnamed;

public class PlayingEvent {
    public String name = "playing";
}
