package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.runtime.Immutable

/**
 * A set of parameters that defines appearance and behavior of button that handles error state.
 */

@Immutable
data class ErrorHandleButtonModel(
    /**
     * A label text.
     */
    val label: String,

    /**
     * Action that is invoked when button is active and pressed.
     */
    val action: () -> Unit
)
