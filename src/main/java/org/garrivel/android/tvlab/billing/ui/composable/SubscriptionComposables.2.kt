package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.ui.BillingPeriod
import org.garrivel.android.tvlab.billing.ui.theme.darkIndigo
import org.garrivel.android.tvlab.billing.ui.theme.darkerIndigo
import org.garrivel.android.tvlab.billing.ui.theme.indigo
import org.garrivel.android.tvlab.billing.ui.theme.liteIndigo
import org.garrivel.android.tvlab.billing.ui.theme.literIndigo

// Subscription page: a logo and advertisement lines, the plan selection buttons and the
// explanatory texts.
@Composable
fun SubscriptionScreen(@PreviewParameter(SampleSubscriptionsScreenParameters::class) params: SubscriptionScreenParams) {
    // Used for the logo's content description, read once per composition. It does not follow a
    // locale change until the screen is recomposed.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Pixel size of the whole screen, not of this composable; the radial gradient below needs
    // pixels, so the dp values go through the current density first.
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    // With this height, the gradient is centred on the right edge at mid-height and its radius is
    // half the screen height. On a 1080-pixel-high screen that is a 540-pixel circle at (width,
    // 540), so only its left half is visible.
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }

    // Background gradient
    Column(

        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(indigo, darkerIndigo),
                        center = Offset(screenWidth, screenHeight / 2),
                        radius = screenHeight / 2
                    )
                ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {

        /**
         * TOP: Logo and other headers
         */
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            //Logo
            Image(
                painter = painterResource(id = params.logoRes),
                contentDescription = context.getString(R.string.app_name),
                modifier = Modifier
                    .requiredSize(width = 320.dp, height = 63.dp)
                    .align(Alignment.CenterHorizontally)
            )

            // Fixed gap between the logo and the first advertisement line.
            Spacer(modifier = Modifier.height(24.dp))

            //Advertise
            AdvertisementLine(
                org.garrivel.android.tvlab.R.drawable.ic_tv_categories_garnelio_02_00,
                org.garrivel.android.tvlab.R.string.subscription_ad_message_many_channels
            )
            // Each advertisement line pairs an icon with a message string; the order here is the
            // order shown.
            AdvertisementLine(
                org.garrivel.android.tvlab.R.drawable.ic_tv_categories_garnelio_02_09,
                org.garrivel.android.tvlab.R.string.subscription_ad_message_big_archive
            )
        }

        /**
         * MIDDLE: Subscription chooser
         */

        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            /*
            Monthly
             */
            //Button
            Box(
                modifier = Modifier.clickable(
                    onClick = { }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // The button is built from the full plan list and picks out the monthly period
                // itself. Its Box has an empty click handler, so tapping it starts nothing here.
                MakeSubscriptionSelectButton(
                    params.planModels,
                    BillingPeriod.P1M
                )
            }

            // The gap between the two plan buttons comes from a dimension resource, so it can
            // differ by screen configuration, unlike the fixed dp gaps elsewhere.
            Spacer(
                modifier = Modifier.height (
                    dimensionResource(id = R.dimen.billing_spacer_height)
                )
            )

            /*
            Yearly
             */
            //Button
            Box(
                modifier = Modifier.clickable(
                    onClick = { }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Same plan list as the monthly button, this time selecting the yearly period; the
                // Box click handler is empty as well.
                MakeSubscriptionSelectButton(
                    params.planModels,
                    BillingPeriod.P1Y
                )
            }

            // Keeps the plan buttons apart from the footer, which the outer SpaceBetween
            // arrangement pushes to the bottom.
            Spacer(
                modifier = Modifier
                    .height(32.dp)
            )
        }

        /*
        FOOTER
         */
        Column(
            modifier = Modifier
                .background(color = darkerIndigo),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // This inner column fills the width and blends from the footer's base colour into a
            // darker shade, so the edge between the gradient and the solid footer does not show.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                darkerIndigo,
                                darkIndigo
                            )
                        )
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.height(8.dp))

                // The headline goes through textResAllCaps, so it is shown upper-cased whatever
                // the case of the resource string.
                Text(
                    text = textResAllCaps(R.string.billing_text_easy_access),
                    color = literIndigo,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                    letterSpacing = 1.0f.sp,
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.billing_text_select_base_plan),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.billing_text_select_month_or_year),
                    color = literIndigo,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                // This spacer and the next one add up to 40dp before the closing line.
                Spacer(modifier = Modifier.height(8.dp))

                Spacer(modifier = Modifier.height(32.dp))

                Text(
                    text = stringResource(R.string.billing_text_enjoy_watching),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                // Bottom margin above the cancellation banner.
                Spacer(modifier = Modifier.height(21.dp))
            }

            // The banner has a fixed 72dp height, so its text must fit inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                liteIndigo,
                                indigo
                            )
                        )
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Limited to two lines because of the fixed banner height; the fitting of longer
                // translations is left to ResponsiveText.
                ResponsiveText(
                    text = stringResource(R.string.billing_text_always_can_cancel),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.2f.sp
                    ),
                    maxLines = 2
                )
            }
        }
    }
}
