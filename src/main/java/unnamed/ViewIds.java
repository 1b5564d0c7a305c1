/*
 * Copies four view ids from the generated R class into static constants with the same names.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

public class ViewIds {
    public static final int playerWebview = R.id.playerWebview;
    public static final int iv_play = R.id.iv_play;
    public static final int rel_circle = R.id.rel_circle;
    public static final int tv_vid_timer = R.id.tv_vid_timer;
}
