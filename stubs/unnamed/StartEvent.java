// Stand-in for the Dailymotion player SDK's "start" event, handed to the PlayerWebView event listener.
package unnamed;

public class StartEvent {
    public String name = "start";
}
