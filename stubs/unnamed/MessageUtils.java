// Stand-in for the image-loading library's precondition helper: checkNotNull throws with the message when the object is null.
package unnamed;

public class MessageUtils {

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
