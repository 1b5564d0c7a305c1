// Stand-in for the Dailymotion player SDK's "video_start" event, handed to the PlayerWebView event listener.
package unnamed;

public class VideoStartEvent {
    public String name = "video_start";
}
