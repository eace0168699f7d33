package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.app.BusinessRule

// Full-screen failure view: logo and title on top, the error message box with retry/close
// buttons in the center. Without a retry action the only button closes the whole task.
@Composable
fun ServiceFailureScreen(
    @PreviewParameter(ServiceStateParameterProvider::class)
    params: ServiceFailureParams
) {
    // The context is captured here because the button lambdas run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    // Buttons depend on whether a retry action exists. With one, retry invokes it and close only
    // finishes the current activity. Without one, close is the sole button.
    val buttons = params.retryAction?.let {
        listOf(
            ErrorHandleButtonModel(
                textRes(R.string.billing_label_retry),
                action = { it() }
            ),
            ErrorHandleButtonModel(textRes(R.string.button_label_close)) {
                // With retry available, closing finishes only this activity, so screens below it
                // in the task stay.
                context.findActivity().finish()
            }
        )
    } ?: listOf(
        ErrorHandleButtonModel(textRes(R.string.button_label_close)) {
            // finishAffinity closes every activity in this task, not just this one, so with no
            // retry the user leaves the app instead of returning to a screen that would fail
            // again.
            context.findActivity().finishAffinity()
        }
    )
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = android.R.color.holo_red_light))) {
        // The header column is pinned to the top at a fixed 320dp width, and the message box below
        // is centered in the full screen. The box's 48dp top padding keeps it clear of the header.
        Column(modifier = Modifier
            .width(320.dp)
            .padding(8.dp)
            .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The logo depends on the IS_COMFORT_TV business rule.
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
            ErrorMessageBox(
                title = params.serviceState.failurePoint.title(context),
                message = params.serviceState.failureMessage(),
                buttons = buttons
            )
        }
    }
}
