package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.runtime.Immutable

/**
 * Composable sample parameters.
 */
@Immutable
data class ConnectionFailureParams(
    val message: String,
    val retryAction: () -> Unit
)
