/*
 * A single Robolectric Compose test. It builds the app's dependency graph with
 * BillingStandInModule, starts SubscriptionActivity and expects both plan prices on screen. No
 * server is started, so the prices can come only from the billing module's answer.
 */
package org.garrivel.android.tvlab.billing

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runAndroidComposeUiTest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.garrivel.android.tvlab.app.dependencies.BillingStandInModule
import org.garrivel.android.tvlab.app.dependencies.DaggerAppComponent
import org.garrivel.android.tvlab.framework.app.App
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {

    /**
     * With no purchase at the billing service, the screen offers the monthly and yearly plans of
     * the product the service answers with (the asset billing/product_details_basic_subscription.json).
     */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun unpaidUserIsOfferedThePlans() {
        // Without data collection Firebase sends no session events to its service, which has no
        // process to answer under Robolectric.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        // The component is replaced before the activity launches, so the activity is injected from
        // this graph.
        App.getContext().setComponent(
            DaggerAppComponent.builder().appModule(BillingStandInModule(App.getContext())).build()
        )
        runAndroidComposeUiTest<SubscriptionActivity> {
            // Each price must match a node's text exactly, currency sign included.
            onNodeWithText("€4.99").assertIsDisplayed()
            onNodeWithText("€49.99").assertIsDisplayed()
        }
    }
}
