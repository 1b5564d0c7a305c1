// Stand-in for the Dailymotion player SDK's "loadedmetadata" event, handed to the PlayerWebView event listener.
package unnamed;

public class LoadedMetadataEvent {
    public String name = "loadedmetadata";
}
