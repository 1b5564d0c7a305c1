// Stand-in for the Dailymotion player SDK's "seeked" event, handed to the PlayerWebView event listener.
package unnamed;

public class SeekedEvent {
    public String name = "seeked";
}
