package org.garrivel.android.tvlab.billing.ui.composable

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import java.util.Locale
import org.garrivel.android.tvlab.R

@Composable
fun ProgressIndicationScreen(
    progressDescription: String? = null
) = ProgressIndicatorBackground {

    val infiniteTransition = rememberInfiniteTransition()
    // Linear easing over 2000 ms gives a constant-speed full turn every two seconds, so the loop
    // restart at 360 degrees shows no jump.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing)
        )
    )
    Image(
        modifier = Modifier
            .size(80.dp, 100.dp)
            .rotate(rotation),
        painter = painterResource(id = R.drawable.branded_indeterminate_progress_indicator),
        contentDescription = "Progress Indication"
    )
    // Without a description only the spinner is shown, with no spacer below it.
    if (progressDescription != null) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.billing_spacer_height)))
        TitleText(text = progressDescription)
    }
}

@Composable
private fun TitleText(text: String) =
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3
    )

@Composable
fun ProgressIndicatorBackground(
    content: @Composable ColumnScope.() -> Unit
) = Surface {
    // Centers the content both ways on a full-screen background, so callers only supply the inner
    // items.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.default_background)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/*
 * A context can be a wrapped activity in some parametrized cases.
 * This method finds the context which is an activity.
 */
fun Context.findActivity(): Activity {
    var context = this
    // Walks down baseContext links; an Activity is itself a ContextWrapper, so it is checked
    // inside the loop before unwrapping further.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached when the chain ends at a context that is not a ContextWrapper without passing an
    // Activity.
    throw IllegalStateException(getString(R.string.context_finder_error))
}

/*
 * Resolve string from the resources
 */
@Composable
fun textRes(@StringRes id: Int): String {
    // Uses getText rather than getString, so the resource is read as a CharSequence and then
    // flattened; any styling spans in the resource are dropped by toString.
    return LocalContext.current.resources.getText(id).toString()
}

/*
 * Resolve string from the resources in ALL CAPS
 */
@Composable
fun textResAllCaps(@StringRes id: Int): String {
    // Locale.ROOT keeps upper-casing independent of the device locale, so letters such as "i" are
    // not mapped by language-specific rules.
    return LocalContext.current.resources.getText(id).toString().toUpperCase(Locale.ROOT)
}

/*
 * Allows to use a styled text in compose
 */
@Composable
fun StyledText(text: CharSequence, modifier: Modifier = Modifier) {
    // A plain TextView is used because Compose Text does not render Android span styling from a
    // CharSequence; update reapplies the text on each recomposition.
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = {
            it.text = text
        }
    )
}
