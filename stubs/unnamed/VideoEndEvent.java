// Stand-in for the Dailymotion player SDK's "video_end" event, handed to the PlayerWebView event listener.
package unnamed;

public class VideoEndEvent {
    public String name = "video_end";
}
