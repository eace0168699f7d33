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
import androidx.compose.runtime.remember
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
import org.garrivel.android.tvlab.billing.client.ServiceState

    /**
     * Connection error main screen
     * @params Parameters
     */
        @Composable
        fun ConnectionFailureScreen(
            @PreviewParameter(ConnectionFailureScreenParameterProvider::class) params: ConnectionFailureParams
        ) {
            // The context is taken here because the close button needs it to find the hosting
            // activity and finish it.
            val context = LocalContext.current
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.background_error))
            ) {
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .padding(8.dp)
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The logo depends on BusinessRule.IS_COMFORT_TV: the comfort logo when it
                    // says yes, the long banner otherwise. Its content description is the app
                    // name.
                    Image(
                        painter = painterResource(
                            id = if (BusinessRule.IS_COMFORT_TV.yes())
                                R.drawable.comfort_full_logo
                            else
                                R.drawable.garnelio_banner_long
                        ),
                        contentDescription = context.getString(R.string.app_name)
                    )
                    // The title is aligned to the column's end, with an 18.dp inset from the right
                    // edge of the 320.dp column.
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
                // The error box is centered over the whole screen, while the 48.dp top padding
                // pushes it below the logo and title column pinned at the top.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 48.dp, end = 24.dp, bottom = 0.dp)
                        .align(Alignment.Center)
                ) {
                    // The retry lambda is remembered per params, so the button keeps the same
                    // onClick across recompositions until a new params object arrives; the close
                    // lambda is rebuilt each time.
                    ErrorMessageBox(
                        title = textRes(R.string.billing_title_connection_error),
                        message = params.message,
                        list = listOf(
                            ErrorHandleButtonModel(
                                buttonTitle = textRes(R.string.billing_label_retry),
                                remember(params) { { params.retryAction() } }),
                            ErrorHandleButtonModel(
                                buttonTitle = textRes(R.string.button_label_close),
                                onClick = { context.findActivity().finish() })
                        )
                    )
                }
            }
        }

    /**
     * Wraps a ServiceState and an optional retry action into ServiceFailureParams. When
     * retryAction is left null, the null is passed on to ServiceFailureScreen as is.
     */
    @Composable
    fun ServiceFailureScreenBuilder(serviceState: ServiceState, retryAction: (() -> Unit)? = null) {
        ServiceFailureScreen(ServiceFailureParams(serviceState = serviceState, retryAction = retryAction))
    }
