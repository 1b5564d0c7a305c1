// Stand-in for the number helper of the Kotlin standard library that FullAct once used:
// rounds a player position to whole seconds.
package unnamed;

public class NumberUtils {

    public static long round(double value) {
        return Math.round(value);
    }
}
