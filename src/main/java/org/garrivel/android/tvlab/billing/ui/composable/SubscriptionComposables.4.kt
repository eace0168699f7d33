package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.ui.theme.adYellow
import org.garrivel.android.tvlab.billing.ui.theme.darkerIndigo
import org.garrivel.android.tvlab.billing.ui.theme.indigo

// Styles plain subscription period text: the part before the first space is upper-cased
// and set in a larger bold font, the rest in a smaller regular font.
fun styledPeriodText(plainPeriodText: String): AnnotatedString {
    // The text must contain a space; without one, indexOf returns -1 and substring(0, -1) throws.
    // Only the first space splits, so "3 months" gives "3" and " months".
    val initialSpaceIndex = plainPeriodText.indexOf(' ')
    // The count part may be a word as well as a digit, which is why it is upper-cased: "one month"
    // shows as "ONE".
    val optionCount = plainPeriodText.substring(0, initialSpaceIndex)
    val optionCountUpperCase = optionCount.uppercase()
    // The duration keeps its leading space, so the two styled parts need no separator between
    // them.
    val optionDuration = plainPeriodText.substring(initialSpaceIndex)

    return buildAnnotatedString {
        pushStyle(
            SpanStyle(
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                fontWeight = FontWeight.Bold,
                fontSize = 23.sp
            )
        )
        append(optionCountUpperCase)
        // The first style is not popped, so this one nests inside it. It sets the same family,
        // weight and size, so every one of them overrides the bold 23.sp values for the rest of
        // the text.
        pushStyle(
            SpanStyle(
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                fontWeight = FontWeight.Normal,
                fontSize = 18.sp
            )
        )
        append(optionDuration)
        toAnnotatedString()
    }
}

// The initial letter of period text should be positioned
// at 22.dp from the left and 21.dp from the top.
@Composable
fun SubscriptionSelectButton(
    @PreviewParameter(SampleSubscriptionPlanParams::class) model: SubscriptionPlanModel
) {
    val buttonWidth = 320.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .width(buttonWidth)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(indigo, darkerIndigo),
                    startX = with(LocalDensity.current) { (buttonWidth * 0.375f).toPx() },
                    endX = with(LocalDensity.current) { (buttonWidth * 0.75f).toPx() },
                    tileMode = TileMode.Clamp
                ),
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The period text takes 70% of the row width after its 22.dp start padding. The price
            // box that follows fills what is left, so the two never overlap.
            Text(
                text = styledPeriodText(model.period),
                modifier = Modifier
                    .padding(
                        start = 22.dp,
                        top = 21.dp,
                    )
                    .fillMaxWidth(.7f),
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                letterSpacing = 0.05f.sp,
            )

            // The box is 68.dp high, the same as the button, so the yellow price area covers the
            // full height. Only its end corners are rounded, along the button's right edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .background(
                        adYellow,
                        shape = RoundedCornerShape(
                            topEnd = 14.dp,
                            bottomEnd = 14.dp
                        )
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                ResponsiveText(
                    text = model.price,
                    color = Color.Black,
                    style = TextStyle(
                        fontSize = 25.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                        letterSpacing = 0.5f.sp
                    ),
                    maxLines = 1,
                    modifier = Modifier
                        .padding(2.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}
