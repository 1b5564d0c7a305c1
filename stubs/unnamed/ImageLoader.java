// Stand-in for the image-loading library's key helper: obtainKey(Context) gives the signature key for the app.
package unnamed;

import android.content.Context;

public class ImageLoader {

    public static ImageLoadKey obtainKey(Context context) {
        return new ImageLoadKey();
    }
}
