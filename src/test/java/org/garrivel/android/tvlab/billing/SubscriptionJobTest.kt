package org.garrivel.android.tvlab.billing

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.AndroidComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.StandIns
import org.garrivel.android.tvlab.app.dependencies.BillingStandInModule
import org.garrivel.android.tvlab.billing.client.BillingClientMockup
import org.garrivel.android.tvlab.billing.client.BillingTestUtil
import org.garrivel.android.tvlab.followCompose
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * Job 22: an account whose subscription has ended buys one on the subscription screen; the billing
 * stand-in answers unpaid, so the purchase is the test's own, and only one the server verifies is
 * acknowledged.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class SubscriptionJobTest {

    private lateinit var billing: BillingStandInModule

    @Before
    fun setUp() {
        StandIns.startServer()
        billing = BillingStandInModule.install()
    }

    @After
    fun tearDown() = StandInServer.stop()

    /**
     * Logs in with the data file's account whose package has ended; the guide's schedule gets "no
     * valid subscription", and the dialog's buy button opens the subscription screen, where the
     * user picks the monthly plan and the Play purchase flow is launched.
     */
    private fun buyFromTheEndedSubscriptionDialog(block: AndroidComposeUiTest<*>.() -> Unit) {
        val login = StandIns.start()
        StandIns.typeAndLogIn(login, "100200", StandIns.PASSWORD)
        val guide = StandIns.follow(login)
        val ended = StandIns.awaitDialog() as AlertDialog
        assertTrue(StandIns.message(ended).startsWith(guide.getString(R.string.your_subscription_has_ended)))
        ended.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        followCompose(guide) { screen ->
            assertEquals(SubscriptionActivity::class.java, screen.javaClass)
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("€4.99").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("€4.99").performClick()
            block()
        }
    }

    /** Takes the place of the user completing the Play purchase dialog. */
    private fun pay(token: String) =
        billing.client.recordPurchase(BillingTestUtil(billing.client.context).loadTestPurchase(0, token, false))

    private fun purchase(client: BillingClientMockup): Purchase {
        var owned: List<Purchase> = emptyList()
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { _, list -> owned = list }
        return owned.single()
    }

    @Test
    fun aPurchaseTheServerVerifiesIsAcknowledged() = buyFromTheEndedSubscriptionDialog {
        StandInServer.registerPurchase("token-1", "garnelio_basic_subscription")
        pay("token-1")
        val welcome = billing.client.context.getString(R.string.billing_message_welcome)
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(welcome).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(purchase(billing.client).isAcknowledged)
    }

    @Test
    fun aPurchaseTheServerRefusesIsNotAcknowledged() = buyFromTheEndedSubscriptionDialog {
        pay("token-2")
        val denied = billing.client.context.getString(R.string.billing_message_access_denied)
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(denied, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(purchase(billing.client).isAcknowledged)
    }

    /** The operator ends the contract right after the login: the guide's dialog offers the subscription. */
    @Test
    fun theContractInactiveDialogOpensTheSubscriptionScreen() {
        val login = StandIns.start()
        StandIns.typeAndLogIn(login, StandIns.LOGIN, StandIns.PASSWORD)
        val next = StandIns.awaitNextStarted(login)
        StandInServer.setContract(StandIns.LOGIN, "inactive")
        val guide = Robolectric.buildActivity(TvGuideActivity::class.java, next).setup().get()
        val inactive = StandIns.awaitDialog() as AlertDialog
        assertEquals(guide.getString(R.string.message_subscribe_or_fix_payment_issue), StandIns.message(inactive))
        inactive.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var started = StandIns.awaitNextStarted(guide)
        while (started.component == null) started = StandIns.awaitNextStarted(guide)
        assertEquals(SubscriptionActivity::class.java.name, started.component!!.className)
    }
}
