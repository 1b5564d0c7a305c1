// Stand-in for the Dailymotion player SDK's "volumechange" event, handed to the PlayerWebView event listener.
package unnamed;

public class VolumeChangeEvent {
    public String name = "volumechange";
}
