package org.garrivel.android.tvlab.billing.ui.composable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.ui.BillingPeriod
import org.garrivel.android.tvlab.billing.ui.theme.adYellow

@Composable
private fun AdvertisementLine(@DrawableRes icon: Int, @StringRes text: Int) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painterResource(icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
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

@Composable
private fun BoldYellowAdvertisementLine(@DrawableRes icon: Int, @StringRes text: Int) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painterResource(icon),
            contentDescription = context.getString(text),
            modifier = Modifier.size(52.dp)
        )
        // ResponsiveText is used for the larger 21sp bold line.
        ResponsiveText(
            text = stringResource(text).uppercase(Locale.ROOT),
            modifier = Modifier.padding(
                start = 8.dp,
                top = 12.dp,
                end = 8.dp,
                bottom = 0.dp
            ),
            color = adYellow,
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.pfdindisplaypro_bold)),
                letterSpacing = 0.5.sp
            ),
        )
    }
}

@Composable
private fun MakeSubscriptionSelectButton(
    models: Map<String, SubscriptionPlanModel>,
    period: BillingPeriod
) {
    // Looks up the plan by the enum constant's name, so the map keys must match BillingPeriod
    // names exactly; a missing key throws NullPointerException during composition.
    val plan = models[period.name]!!
    // Passes a new model built from only period and price, so any other fields the stored plan
    // carries are not handed to the button.
    SubscriptionSelectButton(SubscriptionPlanModel(plan.period, plan.price))
}
