// Stand-in for the Dailymotion player SDK's "ad_pause" event, handed to the PlayerWebView event listener.
package unnamed;

public class AdPauseEvent {
    public String name = "ad_pause";
}
