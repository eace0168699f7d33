/*
 * Classifies API-reported failures; shouldLogout is true only for an invalid session or inactive
 * contract.
 */
package org.garrivel.android.tvlab.data.exception;

public enum DataApiExceptionKind {
    UNKNOWN_ERROR,
    REQUEST_ERROR,
    USER_SESSION_INVALID,
    CONTRACT_INACTIVE,
    CHANNEL_PROTECTED;

    public boolean shouldLogout(){
        return this == USER_SESSION_INVALID || this == CONTRACT_INACTIVE;
    }
}
