// Stand-in for the precondition helpers of a text library: each throws with the message.
package errors;

public final class Failures {
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
