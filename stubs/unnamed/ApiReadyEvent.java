// Stand-in for the Dailymotion player SDK's "apiready" event, handed to the PlayerWebView event listener.
package unnamed;

public class ApiReadyEvent {
    public String name = "apiready";
}
