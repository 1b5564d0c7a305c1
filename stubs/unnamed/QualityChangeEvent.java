// Stand-in for the Dailymotion player SDK's "qualitychange" event, handed to the PlayerWebView event listener.
package unnamed;

public class QualityChangeEvent {
    public String name = "qualitychange";
}
