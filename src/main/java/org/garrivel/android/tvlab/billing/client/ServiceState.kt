/*
 * Billing service status made of a kind plus an optional message, response code and failure point.
 * The factories build FAILED states and default the point to UNKNOWN.
 */
package org.garrivel.android.tvlab.billing.client

data class ServiceState(
    val value: ServiceStateKind = ServiceStateKind.INITIAL,
    val text: String? = null,
    val code: Int? = null,
    val failurePoint: ServiceFailurePoint = ServiceFailurePoint.UNKNOWN,
){
    companion object {
        fun initial() = ServiceState()

        fun failed(text: String, code: Int, point: ServiceFailurePoint = ServiceFailurePoint.UNKNOWN) = ServiceState(
            ServiceStateKind.FAILED,
            text,
            code,
            point
        )

        /**
         * Overload that leaves code null, for failures that carry no numeric response code.
         */
        fun failed(text: String, point: ServiceFailurePoint = ServiceFailurePoint.UNKNOWN) = ServiceState(
            ServiceStateKind.FAILED,
            text,
            failurePoint = point
        )
    }
}
