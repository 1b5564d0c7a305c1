/*
 * Plain holder for one game list row: an icon resource, a title, a description and a number that
 * GameListAdapter shows as text.
 */
package unnamed;

public class GameItem {
    public int icon;
    public String title;
    public String description;
    public int value;

    public GameItem(int icon, String title, String description, int value) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.value = value;
    }
}
