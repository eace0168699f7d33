/*
 * Billing connection kinds held by ConnectionState, which defaults to INITIAL.
 */
package org.garrivel.android.tvlab.billing.client

enum class ConnectionStateKind{
    INITIAL, CONNECTING, CONNECTED, FAILED
}
