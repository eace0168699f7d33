package org.garrivel.android.tvlab.billing.ui.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.client.PurchaseStage
import org.garrivel.android.tvlab.billing.ui.theme.adYellow
import org.garrivel.android.tvlab.billing.ui.theme.darkerIndigo
import org.garrivel.android.tvlab.billing.ui.theme.indigo

/**
 * Any stage not listed here falls back to the general status title, so a new PurchaseStage value
 * still gets a title without editing this function.
 */
fun purchaseStageTitleRes(stage: PurchaseStage): Int =
    when (stage) {
        PurchaseStage.PURCHASE_COMPLETED -> R.string.billing_message_welcome
        PurchaseStage.PURCHASED_EARLIER -> R.string.billing_message_welcome_back
        PurchaseStage.PURCHASE_PENDING -> R.string.billing_message_purchase_pending
        PurchaseStage.PURCHASE_FAILED -> R.string.billing_message_purchase_failed
        else -> R.string.billing_message_status_general
    }


/**
 * Only the pending and failed stages get their own explanation. Every other stage, completed and
 * earlier purchases included, shares the default management text.
 */
fun purchaseStageExplanationRes(stage: PurchaseStage): Int =
    when (stage) {
        PurchaseStage.PURCHASE_PENDING -> R.string.billing_explanation_management_pending
        PurchaseStage.PURCHASE_FAILED -> R.string.billing_explanation_management_on_failure
        else -> R.string.billing_explanation_management
    }


@Composable
private fun PurchaseStageTitle(
    @DrawableRes icon: Int,
    @StringRes text: Int,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The title string is reused as the icon's content description, so screen readers read the
        // same words the title shows.
        Image(
            painter = painterResource(id = icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
        // The top padding of 12dp pushes the title text down beside the 52dp icon, which is
        // aligned to the top of the row.
        Text(
            modifier = Modifier
                .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 0.dp),
            text = stringResource(id = text),
            color = adYellow,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
            letterSpacing = 0.5.sp,
        )
    }
}



@Composable
fun SubscriptionManagementButton(
    labelText: String,
) {
    // Horizontal gradient spans from 120dp to 240dp in pixels
    val startOfSpace = with(LocalDensity.current) { 120.dp.toPx() }
    // Together with the line above, the gradient is indigo up to 120dp, blends to darkerIndigo by
    // 240dp, and Clamp keeps darkerIndigo beyond that. Both ends are converted with the current
    // density, so the colour band sits at the same dp position on every screen.
    val endOfSpace = with(LocalDensity.current) { 240.dp.toPx() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .width(240.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(indigo, darkerIndigo),
                    startX = startOfSpace,
                    endX = endOfSpace,
                    tileMode = TileMode.Clamp,
                ),
                shape = RoundedCornerShape(12.dp),

            )
    ) {
        // The label is centred inside the 68dp-high Box rather than padded, so longer label text
        // grows outward from the middle.
        Text(
            text = labelText,
            modifier = Modifier
                .align(Alignment.Center),
            color = Color.White,
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
        )
    }
}


@Composable
fun ConnectionFailureScreenBuilder(
    errorMessage: String,
    retryAction: () -> Unit,
) {
    // This only wraps the two arguments into ConnectionFailureParams before handing them on.
    ConnectionFailureScreen(ConnectionFailureParams(errorMessage, retryAction))
}
