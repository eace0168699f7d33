/*
 * Pairs a connection kind with optional text, defaulting to INITIAL and null.
 */
package org.garrivel.android.tvlab.billing.client

data class ConnectionState(
    val value: ConnectionStateKind = ConnectionStateKind.INITIAL,
    val text: String? = null
)
