/*
 * Pairs each known server error code with a fallback message. findByCode turns a numeric code from
 * a reply into one of these constants.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.error;

/**
 * Error codes the API server sends in the "error" object, each with a default message used when
 * the server sends none.
 */
public enum MDErrorDescriptor {
    UNKNOWN_ERROR(0, "Unknown error"),
    NO_VALID_SUBSCRIPTION(5, "No valid subscription"),
    ANOTHER_LOGGED(11, "Another client with your login was logged in"),
    CONTRACT_INACTIVE(14, "The contract is inactive"),
    CONTRACT_PAUSED(15, "The contract is paused"),
    AUTHENTICATION_ERROR(19, "The session has expired"),
    USER_EXISTS(22, "A user with this phone number already exists"),
    USER_NOT_VERIFIED(26, "The phone number of this user is not verified"),
    TEST_PERIOD_USED(28, "The test period has already been used");

    private final long code;
    private final String message;

    MDErrorDescriptor(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A code that is not listed here gives UNKNOWN_ERROR.
     */
    public static MDErrorDescriptor findByCode(long code) {
        // Linear scan over the nine constants in declaration order: findByCode(19) returns
        // AUTHENTICATION_ERROR, and findByCode(7) matches none and falls through.
        for (MDErrorDescriptor descriptor : values()) {
            if (descriptor.code == code) {
                return descriptor;
            }
        }
        // Code 0 also yields UNKNOWN_ERROR, through its own entry in the loop, so the result
        // doesn't tell a listed 0 from an unlisted code.
        return UNKNOWN_ERROR;
    }
}
