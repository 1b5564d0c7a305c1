// Stand-in for the Dailymotion player SDK's "timeupdate" event, handed to the PlayerWebView event listener.
package unnamed;

public class TimeUpdateEvent {
    public String name = "timeupdate";
}
