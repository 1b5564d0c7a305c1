// Stand-in for the image-loading library's request builder: into(ImageView) shows the model, a drawable resource id.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageRequestBuilder {
    public Context context;
    public Object model;
    public boolean isModelSet;
    public ImageRequestOptions options;

    public ImageRequestBuilder(ImageRequestManagerProvider provider, ImageRequestManager requestManager, Class<?> resourceClass, Context context) {
        this.context = context;
    }

    public ImageRequestBuilder apply(ImageRequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        if (isModelSet) {
            view.setImageResource((Integer) model);
        }
    }
}
