// Stand-in for the Kotlin runtime's null check on platform-typed expressions
// (the math screens call it on the views they look up).
package unnamed;

public class Assertions {

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
