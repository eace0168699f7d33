/*
 * Material shape set in which small and medium components get 4dp rounded corners and large ones
 * square corners.
 */
package org.garrivel.android.tvlab.billing.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
