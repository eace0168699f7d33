/*
 * Shows a shop web page in a full-screen WebView once the view model supplies its address, a
 * progress indicator while that address is loading, and an error screen with retry and close
 * actions when loading fails. onCreate asks the view model for the URL before setting content, and
 * the composed Box then reads viewModel.urlState. The error, loading and page checks are
 * independent, so more than one layer can be drawn at once, with later ones on top. Retry calls
 * getShopUrl again; close finishes the activity.
 */
package org.garrivel.android.tvlab.billing

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.app.BusinessRule
import org.garrivel.android.tvlab.billing.ui.BillingViewModel
import org.garrivel.android.tvlab.billing.ui.composable.ErrorHandleButtonModel
import org.garrivel.android.tvlab.billing.ui.composable.ErrorMessageBox
import org.garrivel.android.tvlab.billing.ui.composable.ProgressIndicationScreen
import org.garrivel.android.tvlab.billing.ui.composable.findActivity
import org.garrivel.android.tvlab.billing.ui.composable.textRes
import org.garrivel.android.tvlab.billing.ui.theme.TvLabTheme

class ShopActivity : ComponentActivity() {
    private val viewModel: BillingViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called on every onCreate, so a recreated activity requests the shop URL again.
        viewModel.getShopUrl()
        setContent {
            TvLabTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.default_background)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Box stacks its children in the order they are emitted, so the WebView and
                    // back button below draw over the error screen and the progress indicator.
                    val state = viewModel.urlState
                    if (state.message != null) {
                        ConnectionFailureScreen(message = state.message, retryAction = {
                            viewModel.getShopUrl()
                        })
                    }
                    // Without braces, the whole if/else below is the body of this check: comfort
                    // TV builds get a centred 100 dp spinner, the rest get the shared
                    // ProgressIndicationScreen.
                    if (state.loading)
                        if (BusinessRule.IS_COMFORT_TV.yes())
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(100.dp)
                                    .align(Alignment.Center),
                                strokeWidth = 10.dp,
                                color = Color(0xFF080835)
                            )
                        else
                            ProgressIndicationScreen()
                    val url = state.url
                    // A null URL and an empty URL are treated the same: no WebView and no back
                    // button are shown.
                    if (!url.isNullOrEmpty()) {
                        // The factory only builds and configures the WebView, and the page is
                        // loaded in update, which runs after the view is created.
                        AndroidView(
                            modifier = Modifier,
                            factory = {
                                WebView(it).apply {
                                    // MATCH_PARENT on both axes makes the WebView fill the
                                    // surrounding Box.
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                    )
                                    settings.javaScriptEnabled = true;
                                    // With a plain WebViewClient set, links the page opens load
                                    // inside this WebView rather than being handed to another app.
                                    webViewClient = WebViewClient()
                                    // Together with the wide viewport below, this lets the page
                                    // lay out at its own viewport width and then zoom out to fit
                                    // the screen.
                                    settings.loadWithOverviewMode = true
                                    settings.useWideViewPort = true
                                }
                            },
                            update = {
                                it.loadUrl(url)
                            })
                        // Emitted after the WebView so it floats over the page. Modifier order
                        // matters: the outer 15 dp padding offsets it, the 35 dp size is clipped
                        // to a circle with a translucent white fill, and the inner 5 dp padding
                        // leaves a 25 dp red-tinted icon in the middle.
                        Image(
                            painter = painterResource(id = R.drawable.web_view_back_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(15.dp)
                                .size(35.dp)
                                .clip(CircleShape)
                                .background(
                                    Color.White.copy(0.75f)
                                )
                                .padding(5.dp)
                                .clickable {
                                    // This goes through the activity's back handling, not the
                                    // WebView's history, so it does not step back through pages
                                    // inside the shop.
                                    onBackPressed()
                                },
                            colorFilter = ColorFilter.tint(Color.Red)
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws a full-screen error background with a 320 dp branded header pinned to the top centre
     * and the ErrorMessageBox in the middle. Its Retry button runs retryAction and its Close
     * button finishes the activity found from the current context.
     */
    @Composable
    fun ConnectionFailureScreen(message: String, retryAction: () -> Unit) {
        // The context is kept because the image description needs getString and the Close click
        // handler needs findActivity outside composable scope.
        val context = LocalContext.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background_error)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .padding(8.dp)
                    .align(Alignment.TopCenter)
            ) {
                // Comfort TV builds show their own full logo; other builds show the long banner.
                Image(
                    painter = painterResource(
                        id = if (BusinessRule.IS_COMFORT_TV.yes()) R.drawable.comfort_full_logo
                        else R.drawable.garnelio_banner_long
                    ),
                    contentDescription = context.getString(R.string.app_name)
                )
                // Aligned to the end of the 320 dp column with 18 dp of end padding, so the shop
                // title sits under the right-hand side of the logo.
                Text(
                    text = stringResource(R.string.shop),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(0.dp, 0.dp, 18.dp, 0.dp),
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Box(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 48.dp,
                        end = 24.dp,
                        bottom = 0.dp
                    )
                    .align(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                // The buttons are listed with Retry first and Close second.
                ErrorMessageBox(
                    title = textRes(id = R.string.billing_title_connection_error),
                    message,
                    buttonModels = listOf(
                        ErrorHandleButtonModel(
                            textRes(id = R.string.billing_label_retry)
                        ) { retryAction() },
                        ErrorHandleButtonModel(
                            textRes(id = R.string.button_label_close)
                        ) { context.findActivity().finish() }
                    )
                )

            }
        }
    }
}
