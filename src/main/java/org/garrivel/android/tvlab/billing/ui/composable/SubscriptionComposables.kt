/*
 * Compose screens for the billing flow: a subscription offer screen, a subscription management
 * screen that varies by purchase stage, connection and service failure screens, a progress screen,
 * and shared helpers. SubscriptionScreenBuilder turns the offers in a ProductDetails into a map
 * keyed by billing period. SubscriptionScreen then looks up the monthly and yearly entries in that
 * map to draw the plan buttons. The failure screens share ErrorMessageBox and
 * ErrorHandleButtonGroup, which draw a list of label/action button models; close actions reach the
 * hosting Activity through Context.findActivity. textRes and textResAllCaps read strings through
 * the Context of the current composition.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.android.billingclient.api.ProductDetails
import java.util.Locale
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.app.BusinessRule
import org.garrivel.android.tvlab.billing.client.PurchaseStage
import org.garrivel.android.tvlab.billing.client.ServiceState
import org.garrivel.android.tvlab.billing.ui.BillingMessage
import org.garrivel.android.tvlab.billing.ui.BillingPeriod
import org.garrivel.android.tvlab.billing.ui.theme.adYellow
import org.garrivel.android.tvlab.billing.ui.theme.darkIndigo
import org.garrivel.android.tvlab.billing.ui.theme.darkerIndigo
import org.garrivel.android.tvlab.billing.ui.theme.indigo
import org.garrivel.android.tvlab.billing.ui.theme.liteIndigo
import org.garrivel.android.tvlab.billing.ui.theme.literIndigo

// Builds the subscription screen from product details and passes the result on to the screen composable.
@Composable
fun SubscriptionScreenBuilder(
    product: ProductDetails,
    action: (String) -> Unit,
) {

    /**
     * Compose Screen for Subscription Service Buy/Sub
     */
    val context = LocalContext.current

    // The same IS_COMFORT_TV choice between the two logo drawables is repeated in
    // SubscriptionManagementScreen, ConnectionFailureScreen and ServiceFailureScreen, so changing
    // the branding means changing all four places.
    val logo = if (BusinessRule.IS_COMFORT_TV.yes()) org.garrivel.android.tvlab.R.drawable.comfort_full_logo
    else org.garrivel.android.tvlab.R.drawable.garnelio_banner_long

    val title = product.title
    val description = product.description

    // Each offer is keyed by the billing period of its first pricing phase, and the offer is then
    // wrapped in a SubscriptionPlanModel. The `!!` throws NullPointerException if the product has
    // no subscription offers. pricingPhaseList[0] throws if an offer has no phases. If two offers
    // share a period, associateBy keeps only the last one.
    val plans: Map<String, SubscriptionPlanModel> =
        product.subscriptionOfferDetails!!.associateBy { offer ->
            // Get billing period of current offer
            val period = offer.pricingPhases.pricingPhaseList[0].billingPeriod
            // Play Billing reports billingPeriod as an ISO 8601 duration string such as "P1M" or
            // "P1Y". These strings match the BillingPeriod enum names that
            // MakeSubscriptionSelectButton uses as map keys.
            period
        }.mapValues { (period, offer) ->
            SubscriptionPlanModel(context, offer)
        }

    // The product title and description go into the params together with the plan map, the logo
    // and the action callback supplied by the caller.
    val params = SubscriptionScreenParams(
        logoRes = logo,
        title = title,
        description = description,
        planModels = plans,
        action = action
    )

    SubscriptionScreen(params)

}

// Subscription page: a logo and advertisement lines, the plan selection buttons and the
// explanatory texts.
@Composable
fun SubscriptionScreen(@PreviewParameter(SampleSubscriptionsScreenParameters::class) params: SubscriptionScreenParams) {
    // Screen size in dp is converted to pixels because Brush.radialGradient takes its center and
    // radius in pixels.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Example: 960dp wide at density 2.0 gives 1920px.
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    // At 540dp high and density 2.0 this gives 1080px, so the gradient is centered at (1920, 540)
    // with radius 540. That places its center on the right edge at mid-height, fading to
    // darkerIndigo toward the left.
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

            // With SpaceBetween on the outer column, the header, the plan chooser and the footer
            // are pushed to the top, the middle and the bottom. Spacing inside each block comes
            // only from these fixed spacers.
            Spacer(modifier = Modifier.height(24.dp))

            //Advertise
            AdvertisementLine(
                org.garrivel.android.tvlab.R.drawable.ic_tv_categories_garnelio_02_00,
                org.garrivel.android.tvlab.R.string.subscription_ad_message_many_channels
            )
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
                // BillingPeriod.P1M is looked up by its enum name. If the product has no monthly
                // offer, MakeSubscriptionSelectButton throws.
                MakeSubscriptionSelectButton(
                    params.planModels,
                    BillingPeriod.P1M
                )
            }

            // The gap between the two plan buttons uses the shared billing_spacer_height
            // dimension, the same one used between error buttons, so both layouts change together.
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
                // Same lookup as the monthly button, for the "P1Y" key; it also throws if no
                // yearly offer exists.
                MakeSubscriptionSelectButton(
                    params.planModels,
                    BillingPeriod.P1Y
                )
            }

            // Bottom margin that separates the plan chooser from the footer block.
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

            // Upper footer band: a vertical gradient from darkerIndigo to darkIndigo behind the
            // centered explanatory lines.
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

                // textResAllCaps uppercases with Locale.ROOT, so the heading is cased the same way
                // whatever the device locale.
                Text(
                    text = textResAllCaps(R.string.billing_text_easy_access),
                    color = literIndigo,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                    letterSpacing = 1.0f.sp,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Base-plan hint in white at 17sp.
                Text(
                    text = stringResource(R.string.billing_text_select_base_plan),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Month-or-year hint in the lighter literIndigo colour, alternating with the white
                // lines above and below.
                Text(
                    text = stringResource(R.string.billing_text_select_month_or_year),
                    color = literIndigo,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                // Together with the next spacer this leaves 40dp before the closing line.
                Spacer(modifier = Modifier.height(8.dp))

                Spacer(modifier = Modifier.height(32.dp))

                // Closing line of the upper footer band in white at 18sp.
                Text(
                    text = stringResource(R.string.billing_text_enjoy_watching),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                )

                // Bottom padding of the upper footer band before the fixed-height cancellation
                // strip.
                Spacer(modifier = Modifier.height(21.dp))
            }

            // Lower footer strip with a fixed 72dp height; its text is centered both ways and may
            // wrap to two lines.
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
                // Cancellation note: white, centered, 15sp, with at most two lines inside the
                // fixed-height strip.
                ResponsiveText(
                    text = stringResource(R.string.billing_text_always_can_cancel),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    textStyle = TextStyle(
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

/**
 * One header row: a 52dp icon followed by white text. The text's 12dp top padding lowers it toward
 * the icon's middle because the row aligns to the top. The same string resource is used as the
 * icon's content description.
 */
@Composable
private fun AdvertisementLine(@DrawableRes icon: Int, @StringRes text: Int) {
    // Context is read here so getString can resolve the content description; the visible text uses
    // stringResource.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Icon sized to 52dp, the same size PurchaseStageTitle uses for its icon.
        Image(
            painterResource(icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
        // White 17sp semibold text with 1sp letter spacing, padded away from the icon by 8dp.
        Text(
            text = stringResource(text),
            modifier = Modifier.padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 0.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
            letterSpacing = 1.sp
        )
    }
}

/**
 * Variant of AdvertisementLine that renders the text in upper case (Locale.ROOT), bold, in
 * adYellow at 21sp, with no row padding.
 */
@Composable
private fun BoldYellowAdvertisementLine(@DrawableRes icon: Int, @StringRes text: Int) {
    // Context is used only for the content description string.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Same 52dp icon as in AdvertisementLine.
        Image(
            painterResource(icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
        // The string is uppercased before it is handed to ResponsiveText, so the casing does not
        // depend on the device locale.
        ResponsiveText(
            text = stringResource(text).uppercase(Locale.ROOT),
            modifier = Modifier.padding(
                start = 8.dp,
                top = 12.dp,
                end = 8.dp,
                bottom = 0.dp
            ),
            color = adYellow,
            textStyle = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                letterSpacing = 0.5.sp
            ),
        )
    }
}

/**
 * Looks up the plan whose key equals the enum name, for example "P1Y" for BillingPeriod.P1Y.
 */
@Composable
private fun MakeSubscriptionSelectButton(
    models: Map<String, SubscriptionPlanModel>,
    period: BillingPeriod
) {
    // The `!!` throws NullPointerException when the map has no entry for this period, so the
    // product must offer both periods that SubscriptionScreen asks for.
    val plan = models[period.name]!!
    // The button receives a new SubscriptionPlanModel built from the stored plan's period and
    // price fields.
    SubscriptionSelectButton(SubscriptionPlanModel(plan.period, plan.price))
}

// Styles plain subscription period text: the part before the first space is upper-cased
// and set in a larger bold font, the rest in a smaller regular font.
fun styledPeriodText(plainPeriodText: String): AnnotatedString {
    // Precondition: the text must contain a space. Otherwise indexOf returns -1 and substring(0,
    // -1) throws StringIndexOutOfBoundsException.
    val initialSpaceIndex = plainPeriodText.indexOf(' ')
    // Example "12 months": the space is at index 2, so the count part is "12".
    val optionCount = plainPeriodText.substring(0, initialSpaceIndex)
    // Kotlin's argument-less uppercase() is locale-invariant, so a count such as "one" becomes
    // "ONE" on every device.
    val optionCountUpperCase = optionCount.uppercase()
    // The duration keeps its leading space; for "12 months" it is " months", which separates it
    // from the count when appended.
    val optionDuration = plainPeriodText.substring(initialSpaceIndex)

    return buildAnnotatedString {
        // Neither style is popped, so this first span runs to the end of the text. The second push
        // nests inside it and overrides font, weight and size for the duration part only.
        pushStyle(
            SpanStyle(
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                fontWeight = FontWeight.Bold,
                fontSize = 23.sp
            )
        )
        // The count is the only text that carries the 23sp bold style alone.
        append(optionCountUpperCase)
        // Opens the 18sp regular span that applies to everything appended after this point.
        pushStyle(
            SpanStyle(
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_regular)),
                fontWeight = FontWeight.Normal,
                fontSize = 18.sp
            )
        )
        // The duration part, leading space included, is rendered in the 18sp regular style.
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
    // 320dp is the reference width for the gradient stops: 0.375 × 320 = 120dp and 0.75 × 320 =
    // 240dp.
    val buttonWidth = 320.dp
    // With TileMode.Clamp the fill stays solid indigo left of 120dp, blends between 120dp and
    // 240dp, and stays solid darkerIndigo to the right. At density 2.0 the stops are 240px and
    // 480px.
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

        // The Row measures its children in order. The period text takes 70% of the width, and the
        // price box's fillMaxWidth takes whatever width remains.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The AnnotatedString's span styles override the fontFamily given here where they set
            // their own.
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

            // Yellow price panel at the right end of the button, with only its right corners
            // rounded so it follows the button's outline.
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
                // The price is limited to one line and centered within the yellow panel, with 2dp
                // padding on each side.
                ResponsiveText(
                    text = model.price,
                    color = Color.Black,
                    textStyle = TextStyle(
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

/**
 * Screen shown for a purchase stage: header lines, a stage-specific title and explanation, a
 * button that opens the store's subscription page, and a close button.
 */
@Composable
fun SubscriptionManagementScreen(@PreviewParameter(PurchaseStageSampleProvider::class) stage: PurchaseStage) {

    val context: Context = LocalContext.current

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Local helper that converts dp to pixels with the current density, used for the gradient
    // geometry.
    fun pxFromDp(value: Int) = with(density) { value.dp.toPx() }

    val screenWidthPx = pxFromDp(configuration.screenWidthDp)
    val screenHeightPx = pxFromDp(configuration.screenHeightDp)
    // Example: at 1080px screen height the radius is 540px, centered on the right edge at
    // mid-height, the same geometry as SubscriptionScreen.
    val radiusPx = screenHeightPx / 2
    val radialGradient = Brush.radialGradient(
        colors = listOf(indigo, darkerIndigo),
        center = Offset(screenWidthPx, screenHeightPx / 2),
        radius = radiusPx
    )

    // Box children are positioned independently: the header aligns to the top center and the stage
    // content to the center, so neither pushes the other.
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
            // Same logo choice by IS_COMFORT_TV as on the other screens.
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
            ManagementAdvertisementLine(
                iconRes = R.drawable.ic_tv_categories_garnelio_02_00,
                messageRes = R.string.subscription_ad_message_many_channels
            )
            // This line uses the big_archive_2 string rather than the big_archive string used on
            // the offer screen.
            ManagementAdvertisementLine(
                iconRes = R.drawable.ic_tv_categories_garnelio_02_09,
                messageRes = R.string.subscription_ad_message_big_archive_2
            )
        }

        // The 52dp top padding (48dp + 4dp) shifts the centered block down, below the header.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 48.dp + 4.dp, end = 16.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title resource comes from the stage; for example PURCHASE_PENDING maps to
            // billing_message_purchase_pending.
            PurchaseStageTitle(
                icon = R.drawable.ic_tv_categories_garnelio_02_01_yellow,
                text = purchaseStageTitleRes(stage)
            )
            Spacer(Modifier.height(12.dp))
            // Only PURCHASE_PENDING and PURCHASE_FAILED get their own explanation text; every
            // other stage shows the general one.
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
            // Wrapping the button in a clickable Column makes the whole button area respond to a
            // click.
            Column(
                modifier = Modifier.clickable {
                    // Builds an ACTION_VIEW intent for the Google Play subscriptions page, with
                    // the product and package fixed in the query string.
                    Intent(Intent.ACTION_VIEW)
                        .let { intent ->
                            intent.data = Uri.parse(
                                "https://play.google.com/store/account/subscriptions" +
                                        "?sku=garnelio_basic_subscription" +
                                        "&package=com.tvcomfort.net"
                            )
                            // The activity is started from the Activity resolved through the
                            // context wrappers; findActivity throws IllegalStateException if there
                            // is none.
                            context.findActivity().startActivity(intent)
                        }
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SubscriptionManagementButton(
                    labelText = stringResource(id = R.string.billing_label_go_to_google_play)
                )
            }
            // The shared spacer dimension keeps the gap between these two buttons equal to the gap
            // between the plan buttons.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.billing_spacer_height)))
            Column(
                modifier = Modifier.clickable {
                    // Close finishes only the hosting Activity.
                    context.findActivity().finish()
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SubscriptionManagementButton(
                    labelText = stringResource(id = R.string.button_label_close),
                )
            }
        }
    }
}

/**
 * Lighter header line for the management screen: a 24dp icon centered vertically next to 18sp bold
 * text. Every icon gets the same fixed content description, whatever iconRes is passed.
 */
@Composable
private fun ManagementAdvertisementLine(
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
        // Fixed 8dp gap; the text then adds 4dp horizontal padding of its own.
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

/**
 * Maps a purchase stage to the resource id of its headline. Completed and earlier purchases get
 * different welcome strings, and any stage not listed falls back to the general status message.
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
 * Maps a stage to its explanation text. PURCHASE_COMPLETED and PURCHASED_EARLIER share the default
 * explanation with all unlisted stages.
 */
fun purchaseStageExplanationRes(stage: PurchaseStage): Int =
    when (stage) {
        PurchaseStage.PURCHASE_PENDING -> R.string.billing_explanation_management_pending
        PurchaseStage.PURCHASE_FAILED -> R.string.billing_explanation_management_on_failure
        else -> R.string.billing_explanation_management
    }


/**
 * Headline row: a 52dp icon and 21sp bold text in adYellow. The same string is used as the icon's
 * content description.
 */
@Composable
private fun PurchaseStageTitle(
    @DrawableRes icon: Int,
    @StringRes text: Int,
) {
    // Context is needed only to resolve the content description text.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
        // The 12dp top padding offsets the text from the row's top alignment next to the 52dp
        // icon.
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
    // Both stops are converted with the current density; for example at density 2.0 they are 240px
    // and 480px.
    val endOfSpace = with(LocalDensity.current) { 240.dp.toPx() }
    // TileMode.Clamp keeps the colour solid indigo before the start stop and solid darkerIndigo
    // after the end stop; the label is centered on top.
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


/**
 * Packs the message and retry callback into ConnectionFailureParams for ConnectionFailureScreen.
 */
@Composable
fun ConnectionFailureScreenBuilder(
    errorMessage: String,
    retryAction: () -> Unit,
) {
    ConnectionFailureScreen(ConnectionFailureParams(errorMessage, retryAction))
}

    /**
     * Connection error main screen
     * @params Parameters
     */
        @Composable
        fun ConnectionFailureScreen(
            @PreviewParameter(ConnectionFailureScreenParameterProvider::class) params: ConnectionFailureParams
        ) {
            // Context is captured so that the Close button can resolve and finish the hosting
            // Activity.
            val context = LocalContext.current
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.background_error))
            ) {
                // Header column limited to 320dp wide and aligned to the top center; the title
                // below it is pushed to the column's right end.
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .padding(8.dp)
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Image(
                        painter = painterResource(
                            id = if (BusinessRule.IS_COMFORT_TV.yes())
                                R.drawable.comfort_full_logo
                            else
                                R.drawable.garnelio_banner_long
                        ),
                        contentDescription = context.getString(R.string.app_name)
                    )
                    Text(
                        text = stringResource(id = R.string.subscription_title),
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(start = 0.dp, top = 0.dp, end = 18.dp, bottom = 0.dp),
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 48.dp, end = 24.dp, bottom = 0.dp)
                        .align(Alignment.Center)
                ) {
                    // The button list always has two entries, Retry and Close. Close finishes only
                    // the hosting Activity.
                    ErrorMessageBox(
                        title = textRes(R.string.billing_title_connection_error),
                        message = params.message,
                        buttonModels = listOf(
                            ErrorHandleButtonModel(
                                label = textRes(R.string.billing_label_retry),
                                remember(params) { { params.retryAction() } }),
                            ErrorHandleButtonModel(
                                label = textRes(R.string.button_label_close),
                                action = { context.findActivity().finish() })
                        )
                    )
                }
            }
        }

    /**
     * With the default null retryAction, ServiceFailureScreen shows only a Close button.
     */
    @Composable
    fun ServiceFailureScreenBuilder(serviceState: ServiceState, retryAction: (() -> Unit)? = null) {
        ServiceFailureScreen(ServiceFailureParams(serviceState = serviceState, retryAction = retryAction))
    }

// Full-screen failure view: logo and title on top, the error message box with retry/close
// buttons in the center. Without a retry action the only button closes the whole task.
@Composable
fun ServiceFailureScreen(
    @PreviewParameter(ServiceStateParameterProvider::class)
    params: ServiceFailureParams
) {
    // Context is captured so that the close actions can resolve the hosting Activity.
    val context = LocalContext.current
    // A non-null retryAction gives two buttons: Retry, which calls it, and Close, which finishes
    // the current Activity.
    val buttons = params.retryAction?.let {
        listOf(
            ErrorHandleButtonModel(
                textRes(R.string.billing_label_retry),
                action = { it() }
            ),
            ErrorHandleButtonModel(textRes(R.string.button_label_close)) {
                context.findActivity().finish()
            }
        )
    } ?: listOf(
        ErrorHandleButtonModel(textRes(R.string.button_label_close)) {
            // finishAffinity finishes this Activity and every Activity below it in the current
            // task that shares its affinity.
            context.findActivity().finishAffinity()
        }
    )
    // Background colour is the platform's holo_red_light resource, unlike ConnectionFailureScreen,
    // which uses the app's background_error colour.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = android.R.color.holo_red_light))) {
        Column(modifier = Modifier
            .width(320.dp)
            .padding(8.dp)
            .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(
                    id = if (BusinessRule.IS_COMFORT_TV.yes())
                        R.drawable.comfort_full_logo else R.drawable.garnelio_banner_long
                ),
                contentDescription = LocalContext.current.getString(R.string.app_name)
            )
            Text(
                text = stringResource(R.string.subscription_title),
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 18.dp),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
        }
        Box(modifier = Modifier
            .padding(top = 48.dp, start = 16.dp, end = 24.dp)
            .align(Alignment.Center)
        ) {
            // The title comes from the failure point of the service state, and the message is
            // built by failureMessage.
            ErrorMessageBox(
                title = params.serviceState.failurePoint.title(context),
                message = failureMessage(params.serviceState),
                buttonModels = buttons
            )
        }
    }
}

// Composables that display billing failure messages, error message boxes and their action buttons.
@Composable
fun failureMessage(serviceState: ServiceState): String {
	// Reads the composition's Context so that BillingMessage.text can resolve a message for the
	// code.
	val context = LocalContext.current
	// message stays null when there is no code, or when BillingMessage.text returns null for it.
	val message = serviceState.code?.let { BillingMessage.text(context, it) }
	// Preference order: both texts joined, then the code message, then the raw text, then the
	// unknown-error string. Example: message "Offline" and text "timeout" give "Offline
	// \n\ntimeout".
	return when {
		message != null &&
				serviceState.text != null -> "$message \n\n${serviceState.text}"
		message != null -> message
		serviceState.text != null -> serviceState.text
		else -> textRes(R.string.billing_message_unknown_error)
	}
}

/**
 * Fixed-size button; its width, height and background colour all come from resources.
 */
@Composable
fun ErrorHandleButton(buttonModel: ErrorHandleButtonModel) {
	// Clicking calls the model's action directly, with no extra wrapping.
	Button(
		onClick = buttonModel.action,
		modifier = Modifier.size(
			width = dimensionResource(R.dimen.billing_button_width),
			height = dimensionResource(R.dimen.billing_button_height)
		),
		colors = ButtonDefaults.buttonColors(
			backgroundColor = colorResource(R.color.billing_button_background)
		),
	) {
		Text(
			text = buttonModel.label,
			color = Color.White,
			fontSize = 20.sp,
			fontWeight = FontWeight.Bold
		)
	}
}

/**
 * Emits its children into the caller's layout scope, so it stacks vertically only when called
 * inside a Column, as ErrorMessageBox does.
 */
@Composable
fun ErrorHandleButtonGroup(buttonModels: List<ErrorHandleButtonModel>) {
	// This 48dp gap is emitted even for an empty list, which then produces nothing else.
	Spacer(modifier = Modifier.height(48.dp))
	buttonModels.forEach { model ->
		ErrorHandleButton(model)
		// A spacer follows every button, including the last one.
		Spacer(modifier = Modifier.height(dimensionResource(R.dimen.billing_spacer_height)))
	}
}

/**
 * Row with a 48dp error icon on the left and, to its right, a column holding the title, the
 * message and the buttons.
 */
@Composable
fun ErrorMessageBox(title: String, message: String, buttonModels: List<ErrorHandleButtonModel>) {
	Row {
		Image(
			painter = painterResource(R.drawable.ic_baseline_error_24),
			contentDescription = "Error message logo",
			Modifier.size(48.dp)
		)
		// The horizontal gap reuses the vertical spacer dimension, billing_spacer_height, as its
		// width.
		Spacer(modifier = Modifier.width(dimensionResource(R.dimen.billing_spacer_height)))
		Column {
			Text(
				text = title,
				color = Color.White,
				style = MaterialTheme.typography.h5
			)
			Spacer(modifier = Modifier.height(dimensionResource(R.dimen.billing_spacer_height)))
			Text(
				text = message,
				color = Color.White,
				style = MaterialTheme.typography.h5
			)
			ErrorHandleButtonGroup(buttonModels)
		}
	}
}

/**
 * Full-screen loading view: a rotating branded image, with an optional caption below it. The
 * content is placed by ProgressIndicatorBackground.
 */
@Composable
fun ProgressIndicationScreen(
    progressDescription: String? = null
) = ProgressIndicatorBackground {

    // The infinite transition runs for as long as this composable stays in the composition.
    val infiniteTransition = rememberInfiniteTransition()
    // Rotates linearly from 0 to 360 degrees every 2000 ms (180 degrees per second) and restarts
    // at 0 each cycle.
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
    // Without a description, only the spinning image is shown.
    if (progressDescription != null) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.billing_spacer_height)))
        TitleText(text = progressDescription)
    }
}

/**
 * Centered caption using the theme's h3 typography.
 */
@Composable
private fun TitleText(text: String) =
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3
    )

/**
 * Wraps the content in a Surface and a full-size Column, centered both ways on the
 * default_background colour. Callers' content runs in that ColumnScope.
 */
@Composable
fun ProgressIndicatorBackground(
    content: @Composable ColumnScope.() -> Unit
) = Surface {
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
    // Activity is itself a ContextWrapper, so the loop checks for it before unwrapping to
    // baseContext.
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached when the chain ends in a Context that is not a ContextWrapper without passing an
    // Activity; the message text comes from resources.
    throw IllegalStateException(getString(R.string.context_finder_error))
}

/*
 * Resolve string from the resources
 */
@Composable
fun textRes(@StringRes id: Int): String {
    // getText returns a CharSequence, and toString drops any styling spans it carries.
    return LocalContext.current.resources.getText(id).toString()
}

/*
 * Resolve string from the resources in ALL CAPS
 */
@Composable
fun textResAllCaps(@StringRes id: Int): String {
    // Locale.ROOT gives the same upper-casing on every device locale.
    return LocalContext.current.resources.getText(id).toString().uppercase(Locale.ROOT)
}

/*
 * Allows to use a styled text in compose
 */
@Composable
fun StyledText(text: CharSequence, modifier: Modifier = Modifier) {
    // Hosts a platform TextView so that a spanned CharSequence keeps its styling. The factory runs
    // once, and update assigns the text again on each recomposition.
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = {
            it.text = text
        }
    )
}
