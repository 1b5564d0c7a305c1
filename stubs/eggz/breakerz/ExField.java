// Stand-in for the explosion-effect library's field (eggz.breakerz.ExField): explode(View) breaks a
// view away by shrinking and fading it; the caller puts scale and alpha back afterwards.
package eggz.breakerz;

import android.app.Activity;
import android.view.View;

public class ExField {

    public static ExField create(Activity activity) {
        return new ExField();
    }

    public void explode(View view) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).start();
    }
}
