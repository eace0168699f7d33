/*
 * Wraps content in MaterialTheme, choosing the dark or light palette from the system setting
 * unless darkTheme is passed, together with the shared Typography and Shapes.
 */
package org.garrivel.android.tvlab.billing.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

/**
 * Only these four slots are set, so the others keep the lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = LightBlue,
    surface = Blue,
    onPrimary = Navy,
    onSurface = Color.White
)

@Composable
fun TvLabTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) DarkColorPalette else LightColorPalette
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
