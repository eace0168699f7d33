/*
 * Static-only holder whose private constructor blocks instances. checkArgument takes its message
 * eagerly, so the message string is built even when the check passes.
 */
package org.garrivel.android.tvlab.framework.assertions;

/**
 * Static argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws an IllegalArgumentException with the given message when the expression is false.
     */
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
