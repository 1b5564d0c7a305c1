// Stand-in for the Dailymotion player SDK's "ad_end" event, handed to the PlayerWebView event listener.
package unnamed;

public class AdEndEvent {
    public String name = "ad_end";
}
