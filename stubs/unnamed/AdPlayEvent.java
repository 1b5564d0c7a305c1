// Stand-in for the Dailymotion player SDK's "ad_play" event, handed to the PlayerWebView event listener.
package unnamed;

public class AdPlayEvent {
    public String name = "ad_play";
}
