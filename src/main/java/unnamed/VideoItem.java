/*
 * Holds one video's id, thumbnail address, title and view total as strings.
 */
package unnamed;

public class VideoItem {
    public String id;
    public String thumbnailUrl;
    public String title;
    public String viewsTotal;
}
