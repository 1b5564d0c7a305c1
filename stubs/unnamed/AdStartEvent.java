// Stand-in for the Dailymotion player SDK's "ad_start" event, handed to the PlayerWebView event listener.
package unnamed;

public class AdStartEvent {
    public String name = "ad_start";
}
