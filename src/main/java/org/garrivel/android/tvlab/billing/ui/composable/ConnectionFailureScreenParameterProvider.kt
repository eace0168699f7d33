/*
 * Supplies one sample ConnectionFailureParams, with a fixed message and a retry action that does
 * nothing, for Compose previews.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

class ConnectionFailureScreenParameterProvider : PreviewParameterProvider<ConnectionFailureParams> {
    override val values: Sequence<ConnectionFailureParams>
        get() = sequenceOf(
            ConnectionFailureParams(message = "Preview error message", retryAction = {})
        )
}
