// Stand-in for the Dailymotion player SDK's "ad_timeupdate" event, handed to the PlayerWebView event listener.
package unnamed;

public class AdTimeUpdateEvent {
    public String name = "ad_timeupdate";
}
