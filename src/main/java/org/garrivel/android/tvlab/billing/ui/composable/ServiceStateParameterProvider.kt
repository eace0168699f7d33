/*
 * Supplies Compose previews with one failure case: a FAILED ServiceState with code 5 at the
 * purchases-request failure point.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import org.garrivel.android.tvlab.billing.client.ServiceFailurePoint
import org.garrivel.android.tvlab.billing.client.ServiceState
import org.garrivel.android.tvlab.billing.client.ServiceStateKind

class ServiceStateParameterProvider : PreviewParameterProvider<ServiceFailureParams> {
    /**
     * Built anew on each read. The single element gives exactly one preview, and its retry action
     * is non-null but does nothing.
     */
    override val values: Sequence<ServiceFailureParams>
        get() = sequenceOf(
            ServiceFailureParams(
                ServiceState(
                    value = ServiceStateKind.FAILED,
                    code = 5,
                    failurePoint = ServiceFailurePoint.PURCHASES_REQUEST
                ), retryAction = {})
        )
}
