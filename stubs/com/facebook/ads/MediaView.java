// Stand-in for the Facebook Audience Network SDK: the view a native ad's media or icon shows in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    // The test ad's media is a still area: it has no playback to report.
    public interface Listener {
    }

    public Listener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
