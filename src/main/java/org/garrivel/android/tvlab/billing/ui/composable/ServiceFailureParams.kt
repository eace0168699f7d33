/*
 * Bundles a ServiceState with a retry callback that may be null, for failure previews.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import org.garrivel.android.tvlab.billing.client.ServiceState

data class ServiceFailureParams(
    val serviceState: ServiceState,
    val retryAction: (() -> Unit)?
)
