/*
 * Broad origin of a DataException; create assigns NETWORK, SERVER or PROCESSING.
 */
package org.garrivel.android.tvlab.data.exception;

public enum DataExceptionCategory {
    NETWORK,
    SERVER,
    API,
    PROCESSING,
    UNKNOWN
}
