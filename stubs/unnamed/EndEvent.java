// Stand-in for the Dailymotion player SDK's "end" event, handed to the PlayerWebView event listener.
package unnamed;

public class EndEvent {
    public String name = "end";
}
