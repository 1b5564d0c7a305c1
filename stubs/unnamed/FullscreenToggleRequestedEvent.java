// Stand-in for the Dailymotion player SDK's "fullscreen_toggle_requested" event, handed to the PlayerWebView event listener.
package unnamed;

public class FullscreenToggleRequestedEvent {
    public String name = "fullscreen_toggle_requested";
}
