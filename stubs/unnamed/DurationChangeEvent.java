// Stand-in for the Dailymotion player SDK's "durationchange" event, handed to the PlayerWebView event listener.
package unnamed;

public class DurationChangeEvent {
    public String name = "durationchange";
}
