// Stand-in for the Dailymotion player SDK's "seeking" event, handed to the PlayerWebView event listener.
package unnamed;

public class SeekingEvent {
    public String name = "seeking";
}
