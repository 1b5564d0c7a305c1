// Stand-in for the image-loading library's request manager retriever: get(Context) gives a request manager for that context.
package unnamed;

import android.content.Context;

public class ImageRequestManagerRetriever {
    public ImageRequestManagerProvider provider;

    public ImageRequestManagerRetriever(ImageRequestManagerProvider provider) {
        this.provider = provider;
    }

    public ImageRequestManager get(Context context) {
        return new ImageRequestManager(provider, context);
    }
}
