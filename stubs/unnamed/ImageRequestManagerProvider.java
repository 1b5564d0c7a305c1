// Stand-in for the image-loading library's entry point (the Glide object): get(Context) gives a
// provider, whose retriever hands out request managers.
package unnamed;

import android.content.Context;

public class ImageRequestManagerProvider {
    public ImageRequestManagerRetriever retriever = new ImageRequestManagerRetriever(this);

    public static ImageRequestManagerProvider get(Context context) {
        return new ImageRequestManagerProvider();
    }
}
