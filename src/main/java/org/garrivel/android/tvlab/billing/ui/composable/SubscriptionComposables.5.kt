package org.garrivel.android.tvlab.billing.ui.composable

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.app.BusinessRule
import org.garrivel.android.tvlab.billing.client.PurchaseStage
import org.garrivel.android.tvlab.billing.ui.theme.darkerIndigo
import org.garrivel.android.tvlab.billing.ui.theme.indigo

/**
 * Full-screen view of the subscription state for one purchase stage, offering the store's
 * management page and a way to close.
 */
@Composable
fun SubscriptionManagementScreen(@PreviewParameter(PurchaseStageSampleProvider::class) stage: PurchaseStage) {

    val context: Context = LocalContext.current

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Gradient geometry is given in pixels, so screen dimensions reported in dp are converted with
    // the current density before use.
    fun pxFromDp(value: Int) = with(density) { value.dp.toPx() }

    val screenWidthPx = pxFromDp(configuration.screenWidthDp)
    val screenHeightPx = pxFromDp(configuration.screenHeightDp)
    val radiusPx = screenHeightPx / 2
    // The gradient centre sits on the right edge at mid-height with a radius of half the screen
    // height, so the light spot fades toward the left. Example: a 960x540 dp screen at density 2
    // gives centre (1920, 540) px and radius 540 px.
    val radialGradient = Brush.radialGradient(
        colors = listOf(indigo, darkerIndigo),
        center = Offset(screenWidthPx, screenHeightPx / 2),
        radius = radiusPx
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(radialGradient)
    ) {

        Column(
            Modifier
                .padding(16.dp)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The logo depends on a business rule flag checked on every recomposition; both
            // drawables are drawn at the same fixed size.
            val logoRes = if (BusinessRule.IS_COMFORT_TV.yes())
                R.drawable.comfort_full_logo else R.drawable.garnelio_banner_long
            Image(
                painter = painterResource(id = logoRes),
                contentDescription = context.getString(R.string.app_name),
                modifier = Modifier
                    .requiredSize(width = 320.dp, height = 63.dp)
                    .align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(24.dp))
            AdvertisementLine(
                iconRes = R.drawable.ic_tv_categories_garnelio_02_00,
                messageRes = R.string.subscription_ad_message_many_channels
            )
            AdvertisementLine(
                iconRes = R.drawable.ic_tv_categories_garnelio_02_09,
                messageRes = R.string.subscription_ad_message_big_archive_2
            )
        }

        // Centred independently of the top column in the same box; the extra top padding keeps the
        // stage block clear of the logo area on short screens.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 48.dp + 4.dp, end = 16.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and explanation both follow the purchase stage, so each stage needs a matching
            // title and explanation string.
            PurchaseStageTitle(
                iconRes = R.drawable.ic_tv_categories_garnelio_02_01_yellow,
                titleRes = purchaseStageTitleRes(stage)
            )
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(id = purchaseStageExplanationRes(stage)),
                modifier = Modifier.padding(start = 8.dp, top = 12.dp, end = 8.dp),
                color = Color.White,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                letterSpacing = 1.sp
            )
            Spacer(Modifier.height(48.dp))
            // The click handler sits on a wrapping column rather than on the button, so the whole
            // wrapped area reacts to a click.
            Column(
                modifier = Modifier.clickable {
                    // Opens the store's subscription management page for this subscription and
                    // package through a plain view intent, so the user manages or cancels it
                    // outside the app.
                    Intent(Intent.ACTION_VIEW)
                        .let { intent ->
                            intent.data = Uri.parse(
                                "https://play.google.com/store/account/subscriptions" +
                                        "?sku=garnelio_basic_subscription" +
                                        "&package=com.tvcomfort.net"
                            )
                            // Starting from the activity found from the composition context keeps
                            // the new screen in the current task rather than needing a new-task
                            // flag.
                            context.findActivity().startActivity(intent)
                        }
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SubscriptionManagementButton(
                    label = stringResource(id = R.string.billing_label_go_to_google_play)
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.billing_spacer_height)))
            Column(
                modifier = Modifier.clickable {
                    // Closing finishes the hosting activity itself, so this screen only works as
                    // the sole content of an activity that may be dismissed.
                    context.findActivity().finish()
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SubscriptionManagementButton(
                    label = stringResource(id = R.string.button_label_close),
                )
            }
        }
    }
}

/**
 * One icon-and-text row of the advertising list; every icon shares the same content description
 * regardless of the icon shown.
 */
@Composable
private fun AdvertisementLine(
    iconRes: Int,
    messageRes: Int
) {
    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.content_description_billing_icon_cloud_archive),
            modifier = Modifier.size(24.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(messageRes),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
            letterSpacing = 1.sp
        )
    }
}
