/*
 * Static helpers: one sets up a titleless dialog with a background and a layout, and the others
 * set animation timing, join strings, pick random numbers and add offset values to a list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import java.util.List;
import java.util.Random;

public class DialogUtils {

    public static View inflateDialogView(Dialog dialog, int background, int layout, int viewId) {
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(background);
        dialog.setContentView(layout);
        return dialog.findViewById(viewId);
    }

    public static void setDurationAndRepeat(Animation animation, long duration, int repeatCount) {
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
    }

    public static StringBuilder stringBuilderOf(String text) {
        return new StringBuilder(text);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static int randomOffsetValue(int bound, int offset, Random random, int min) {
        // Gives min to min + bound + offset - 1, e.g. bound 10, offset 5 and min 1 give 1 to 15.
        return random.nextInt(bound + offset) + min;
    }

    public static int randomOperand(int bound, int offset, Random random, int min) {
        // Gives min to min + bound - offset - 1, e.g. bound 10, offset 2 and min 1 give 1 to 8.
        // bound must exceed offset, or nextInt throws.
        return random.nextInt(bound - offset) + min;
    }

    public static void addWithOffset(int value, int offset, List<Integer> list) {
        list.add(value + offset);
    }

    public static void addOptionBelow(int value, int offset, List<Integer> list) {
        list.add(value - offset);
    }
}
