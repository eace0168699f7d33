/*
 * Fixed ARGB color constants for the billing theme, each fully opaque through its leading 0xFF
 * alpha byte.
 */
package org.garrivel.android.tvlab.billing.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Purple200, Purple700 and Teal200 feed the dark palette, while LightBlue, Blue and Navy feed the
 * light one.
 */
public val Purple200 = Color(0xFFBB86FC)
public val Purple500 = Color(0xFF6200EE)
public val Purple700 = Color(0xFF3700B3)
public val Teal200 = Color(0xFF03DAC5)

public val Navy = Color(0xFF073042)
public val Blue = Color(0xFF4285F4)
public val LightBlue = Color(0xFFD7EFFE)
public val Chartreuse = Color(0xFFEFF7CF)
public val adYellow = Color(0xFFFFCA08)
public val indigo = Color(0xFF153373)
public val darkerIndigo = Color(0xFF030B32)
public val darkIndigo = Color(0xFF0F2054)
public val liteIndigo = Color(0xFF47588E)
public val literIndigo = Color(0xFF4F85F1)
