// Stand-in for the Facebook Audience Network SDK: the "AdChoices" mark shown beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout {

    public enum Orientation {
        HORIZONTAL
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        this(context, ad, adLayout, Orientation.HORIZONTAL, 20);
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout, Orientation orientation, int iconSizeDp) {
        super(context);
        // The ad, layout and orientation are ignored here, whereas the SDK shows a tappable icon.
        TextView mark = new TextView(context);
        mark.setText("AdChoices");
        mark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSizeDp / 2f);
        addView(mark);
    }
}
