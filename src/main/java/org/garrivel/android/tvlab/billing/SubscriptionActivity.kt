/*
 * Hosts the subscription flow in a Compose activity whose content follows the billingState
 * LiveData of BillingViewModel. onCreate sets ScreenRouter inside TvLabTheme. ScreenRouter
 * recomposes on each new state and picks a screen from state.screen, wiring each screen's
 * callbacks back to the view model through buy, retryActionAt and reConnect. When the product
 * details or purchase a screen needs is absent, MissingStateFailureScreen builds a local FAILED
 * ServiceState to show instead. The MAIN_CONTENT state leaves billing altogether by launching the
 * login activity and finishing this task's activities.
 */
package org.garrivel.android.tvlab.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.orhanobut.hawk.Hawk
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.client.ServiceFailurePoint
import org.garrivel.android.tvlab.billing.client.ServiceState
import org.garrivel.android.tvlab.billing.client.ServiceStateKind
import org.garrivel.android.tvlab.billing.ui.BillingViewModel
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen
import org.garrivel.android.tvlab.billing.ui.composable.ConnectionFailureScreenBuilder
import org.garrivel.android.tvlab.billing.ui.composable.ProgressIndicationScreen
import org.garrivel.android.tvlab.billing.ui.composable.ServiceFailureScreenBuilder
import org.garrivel.android.tvlab.billing.ui.composable.SubscriptionManagementScreen
import org.garrivel.android.tvlab.billing.ui.composable.SubscriptionScreenBuilder
import org.garrivel.android.tvlab.billing.ui.composable.findActivity
import org.garrivel.android.tvlab.billing.ui.theme.TvLabTheme
import org.garrivel.android.tvlab.framework.timber.LogTopic
import org.garrivel.android.tvlab.login.LoginImplActivity
import timber.log.Timber

/**
 * Subscription purchase and management: the screen follows the billing state of [BillingViewModel].
 */
class SubscriptionActivity : ComponentActivity() {
    /**
     * viewModels() scopes this to the activity, so the same instance survives configuration
     * changes and is the one ScreenRouter observes.
     */
    private val viewModel: BillingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TvLabTheme {
                ScreenRouter(viewModel)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startWith(context: Context) {
            context.startActivity(Intent(context, SubscriptionActivity::class.java))
        }

        /**
         * For an account just registered: its login and password are stored where the billing
         * view model reads them.
         */
        @JvmStatic
        fun startWith(activity: Activity, login: Long, password: String) {
            // Hawk stores the login as a String, so any reader of the "login" key gets text, not a
            // Long; both values are written before the activity starts.
            Hawk.put("login", login.toString())
            Hawk.put("password", password)
            startWith(activity)
        }
    }
}

@Composable
fun ScreenRouter(model: BillingViewModel) {
    // Until the LiveData emits, initial() supplies the state so the first composition has a screen
    // to route on; each later emission recomposes this function.
    val state by model.billingState.observeAsState(initial = BillingViewModel.ViewModelState.initial())

    // buy, retryActionAt and the redirect below need an Activity rather than the composition's
    // Context.
    val activity: Activity = LocalContext.current.findActivity()

    // Runs on every recomposition, so one screen may be logged more than once.
    Timber.d("%s %s", LogTopic.BILLING, state.screen.name)

    when (state.screen) {
        DestinationScreen.SUBSCRIPTION_SELECTION_SCREEN -> {
            val productDetails = state.subscription.productDetails
            if (productDetails != null) {
                // The chosen plan tag goes to buy together with the same product details that were
                // displayed.
                SubscriptionScreenBuilder(productDetails) { planTag ->
                    model.buy(productDetails, null, activity, planTag)
                }
            } else {
                MissingStateFailureScreen(
                    point = ServiceFailurePoint.PRODUCTS_REQUEST,
                    messageRes = R.string.billing_message_no_product_details
                )
            }
        }

        // Renders nothing; instead it hands control to LoginImplActivity with auto-login on and
        // login reset off.
        DestinationScreen.MAIN_CONTENT_SCREEN -> {
            // Redirect to the auto-login mechanism.
            val resetIntent = Intent(activity, LoginImplActivity::class.java)
            resetIntent.apply {
                // SINGLE_TOP reuses a LoginImplActivity already on top of the task instead of
                // stacking a new one.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("INTENT_EXTRA_AUTO_LOGIN", true)
                putExtra("INTENT_EXTRA_RESET_LOGIN", false)
            }
            activity.startActivity(resetIntent)
            // Close all activities of this task affinity, leaving the Login one
            activity.finishAffinity()
        }

        DestinationScreen.SUBSCRIPTION_MANAGEMENT_SCREEN -> {
            val purchase = state.subscription.purchase
            // Only the purchase's presence is checked; the management screen itself receives just
            // the subscription stage.
            if (purchase != null) {
                SubscriptionManagementScreen(state.subscription.stage)
            } else {
                MissingStateFailureScreen(
                    point = ServiceFailurePoint.PURCHASES_REQUEST,
                    messageRes = R.string.billing_message_no_purchases_data
                )
            }
        }

        DestinationScreen.SERVICE_FAILURE_SCREEN -> {
            // Only recoverable failure points get a retry callback; others show the failure with
            // no way to retry.
            if (state.service.failurePoint.isRecoverable)
                ServiceFailureScreenBuilder(serviceState = state.service) {
                    // The failure point is read from the observed state when the callback runs,
                    // not when the screen was built.
                    model.retryActionAt(
                        failurePoint = state.service.failurePoint,
                        activity = activity
                    )
                }
            else
                ServiceFailureScreenBuilder(serviceState = state.service)
        }

        DestinationScreen.CONNECTION_FAILURE_SCREEN -> {
            // A null connection text falls back to the generic unknown-error string, and retry
            // always goes through reConnect.
            val msg = state.connection.text ?: stringResource(R.string.billing_message_unknown_error)
            ConnectionFailureScreenBuilder(msg) { model.reConnect() }
        }

        DestinationScreen.PROGRESS_INDICATION_SCREEN -> {
            ProgressIndicationScreen()
        }

        else -> { /** NOOP. */ }
    }
}

/**
 * Builds a FAILED ServiceState locally instead of taking one from the view model, so a
 * missing-data case shows a resource message at the given failure point, with no retry callback.
 */
@Composable
private fun MissingStateFailureScreen(point: ServiceFailurePoint, @StringRes messageRes: Int) {
    ServiceFailureScreenBuilder(
        serviceState = ServiceState(
            value = ServiceStateKind.FAILED,
            text = stringResource(id = messageRes),
            failurePoint = point
        )
    )
}
