/*
 * Renders a Compose Text that shrinks its own font until its last visible line stops being
 * ellipsized. The font size lives in remembered state. Each layout callback that finds the final
 * line cut off multiplies that size by the reduction factor, which recomposes and lays the text
 * out again.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Multiplier applied per shrink step; starting from 20.sp, two steps give 18.sp and then 16.2.sp.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

/**
 * Shrinks the font size step by step until the text fits without being ellipsized.
 */
@Composable
fun ResponsiveText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    textAlign: TextAlign = TextAlign.Start,
    textStyle: TextStyle,
    targetTextSizeHeight: TextUnit = textStyle.fontSize,
    maxLines: Int = 1
) {
    // Remembered without keys, so later changes to text or targetTextSizeHeight do not reset it,
    // and the size only ever decreases.
    var textSize by remember { mutableStateOf(targetTextSizeHeight) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        fontStyle = textStyle.fontStyle,
        fontWeight = textStyle.fontWeight,
        fontFamily = textStyle.fontFamily,
        textAlign = textAlign,
        lineHeight = textStyle.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Writing the state triggers another layout pass at the smaller size.
                textSize *= TEXT_SCALE_REDUCTION_INTERVAL
            }
        }
    )
}
