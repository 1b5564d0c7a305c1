/*
 * Empty implementation of the ads library's MediaView listener interface, adding no behaviour.
 */
package unnamed;

import com.facebook.ads.MediaView;

public class MediaViewListener implements MediaView.Listener {
}
