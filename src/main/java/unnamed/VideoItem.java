package unnamed;

public class VideoItem {
    public String id;
    public String image;
    public String title;
    public String total;
}
