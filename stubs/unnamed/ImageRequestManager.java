// Stand-in for the image-loading library's request manager: holds the provider and the context requests load for.
package unnamed;

import android.content.Context;

public class ImageRequestManager {
    public ImageRequestManagerProvider provider;
    public Context context;

    public ImageRequestManager(ImageRequestManagerProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }
}
