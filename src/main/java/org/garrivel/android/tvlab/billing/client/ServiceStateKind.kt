/*
 * Service status kinds. ServiceState starts at INITIAL, and failed() sets FAILED.
 */
package org.garrivel.android.tvlab.billing.client

enum class ServiceStateKind {
    INITIAL,
    LOADING,
    READY,
    FAILED
}
