// Stand-in for the Dailymotion player SDK's "progress" event, handed to the PlayerWebView event listener.
package unnamed;

public class ProgressEvent {
    public String name = "progress";
}
