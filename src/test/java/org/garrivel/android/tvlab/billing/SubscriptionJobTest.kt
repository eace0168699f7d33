/*
 * Robolectric tests, run on the television configuration, of the paths that end on
 * SubscriptionActivity and of what follows a purchase. setUp starts the server and installs
 * BillingStandInModule, whose client the helpers share. buyFromTheEndedSubscriptionDialog brings a
 * lapsed account to the monthly plan and runs the test's block inside the Compose test; pay
 * records a purchase in the client, and purchase reads it back. The two purchase tests differ only
 * in whether the server first registers the token, which decides between the welcome and
 * access-denied messages and the acknowledged flag. The other two tests follow the
 * inactive-contract dialog and a paid registration to the subscription screen's intent.
 */
package org.garrivel.android.tvlab.billing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.AndroidComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.orhanobut.hawk.Hawk
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.StandIns
import org.garrivel.android.tvlab.app.BusinessRule
import org.garrivel.android.tvlab.app.dependencies.BillingStandInModule
import org.garrivel.android.tvlab.billing.client.BillingTestUtil
import org.garrivel.android.tvlab.followCompose
import org.garrivel.android.tvlab.registration.RegistrationPhoneVerificationActivity
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

    /**
     * The installed module, kept so the helpers can reach its billing client and that client's
     * context.
     */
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
        // This must be the ended-package account, otherwise awaitDialog would not find the
        // ended-subscription dialog.
        val guide = StandIns.logIn("100200")
        val ended = StandIns.awaitDialog() as AlertDialog
        assertTrue(StandIns.message(ended).startsWith(guide.getString(R.string.your_subscription_has_ended)))
        // In this dialog the buy action is on the negative button, not on the positive one.
        ended.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        followCompose(guide) { screen ->
            assertEquals(SubscriptionActivity::class.java, screen.javaClass)
            // Prices appear only once the product details arrive, so the test waits for the
            // monthly price before clicking it.
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("€4.99").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("€4.99").performClick()
            // The block runs while the subscription screen is still inside the Compose test, so it
            // can wait for messages on that screen.
            block()
        }
    }

    /** The next screen the activity starts, past the permission requests. */
    private fun nextScreen(from: Activity): Intent {
        var started = StandIns.awaitNextStarted(from)
        // Intents without a component, such as permission requests, are skipped until an explicit
        // screen intent arrives.
        while (started.component == null) started = StandIns.awaitNextStarted(from)
        return started
    }

    /** Takes the place of the user completing the Play purchase dialog. */
    private fun pay(token: String) =
        billing.client.recordPurchase(BillingTestUtil(billing.client.context).loadTestPurchase(0, token, false))

    /** The one purchase the billing service holds. */
    private fun purchase(): Purchase {
        var owned: List<Purchase> = emptyList()
        // The list is read straight after the call, which relies on this client answering before
        // it returns; single() fails on zero purchases or on several.
        billing.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { _, list -> owned = list }
        return owned.single()
    }

    @Test
    fun aPurchaseTheServerVerifiesIsAcknowledged() = buyFromTheEndedSubscriptionDialog {
        // Registered before paying, so the server's verification of token-1 for the basic
        // subscription succeeds.
        StandInServer.registerPurchase("token-1", "garnelio_basic_subscription")
        pay("token-1")
        val welcome = billing.client.context.getString(R.string.billing_message_welcome)
        // The welcome text appears only after the server's verification answer, so the wait comes
        // before the acknowledged flag is checked.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(welcome).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(purchase().isAcknowledged)
    }

    @Test
    fun aPurchaseTheServerRefusesIsNotAcknowledged() = buyFromTheEndedSubscriptionDialog {
        // token-2 was never registered, so the server refuses it.
        pay("token-2")
        val denied = billing.client.context.getString(R.string.billing_message_access_denied)
        // Matched as a substring because the shown message holds more than this string.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(denied, substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(purchase().isAcknowledged)
    }

    /** The operator ends the contract right after the login: the guide's dialog offers the subscription. */
    @Test
    fun theContractInactiveDialogOpensTheSubscriptionScreen() {
        val login = StandIns.start()
        StandIns.typeAndLogIn(login, StandIns.LOGIN, StandIns.PASSWORD)
        val next = StandIns.awaitNextStarted(login)
        // The contract ends after the login answer but before the guide is built, so the guide's
        // own check meets the inactive state.
        StandInServer.setContract(StandIns.LOGIN, "inactive")
        // The guide is built from the intent the login started, so the contract change above is
        // already in place when the guide starts.
        val guide = Robolectric.buildActivity(TvGuideActivity::class.java, next).setup().get()
        val inactive = StandIns.awaitDialog() as AlertDialog
        assertEquals(guide.getString(R.string.message_subscribe_or_fix_payment_issue), StandIns.message(inactive))
        inactive.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // nextScreen is used because the guide may start component-less intents before the screen
        // intent.
        assertEquals(SubscriptionActivity::class.java.name, nextScreen(guide).component!!.className)
    }

    /** With the paid-registration rule, the start screen's registration ends on the subscription screen. */
    @Test
    fun aPaidRegistrationOpensTheSubscriptionScreen() {
        // The rule is a global switch, so it is reset in finally, even when an assertion fails, to
        // keep it from reaching later tests.
        BusinessRule.REGISTRATION_WITH_PAID_SUBSCRIPTION.set(true)
        try {
            val login = StandIns.start()
            login.requireViewById<View>(R.id.button_free_trial).performClick()
            val registration = StandIns.follow(login)
            registration.requireViewById<EditText>(R.id.user_registration_name_phone).setText("15550100777")
            registration.requireViewById<EditText>(R.id.user_registration_email).setText("new@tvlab.test")
            registration.requireViewById<View>(R.id.user_registration_button).performClick()
            val verification = Robolectric.buildActivity(RegistrationPhoneVerificationActivity::class.java, nextScreen(registration)).setup().get()
            // The verification intent carries the SMS code in this extra, and the test types it
            // back in; 0 is the fallback if the extra is absent.
            val code = verification.intent.getIntExtra(RegistrationPhoneVerificationActivity.INTENT_EXTRA_SMS_CODE, 0)
            verification.requireViewById<EditText>(R.id.sms_verification_code).setText(code.toString())
            verification.requireViewById<View>(R.id.sms_verification_button).performClick()
            val registered = StandIns.awaitDialog() as AlertDialog
            assertEquals(verification.getString(R.string.message_user_registered), StandIns.message(registered))
            registered.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals(SubscriptionActivity::class.java.name, nextScreen(verification).component!!.className)
            // The new account's credentials (none were stored before), which the purchase report names.
            assertNotNull(Hawk.get<String>("login"))
            assertNotNull(Hawk.get<String>("password"))
        } finally {
            BusinessRule.REGISTRATION_WITH_PAID_SUBSCRIPTION.set(false)
        }
    }
}
