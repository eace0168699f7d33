/*
 * Robolectric tests of ShopActivity, which loads the shop in a WebView using a link signed in on
 * the server. setUp starts the server, keeps its root URL and installs the billing module before
 * any screen opens. The first test reaches the shop through the phone guide's drawer. The second
 * starts the shop directly with stored credentials that the server refuses, and expects the
 * generic error text in the Compose UI.
 */
package org.garrivel.android.tvlab.billing

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runAndroidComposeUiTest
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.orhanobut.hawk.Hawk
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.StandIns
import org.garrivel.android.tvlab.app.dependencies.BillingStandInModule
import org.garrivel.android.tvlab.followCompose
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import stubs.server.StandInServer

/** Job 23: the phone drawer's subscription item opens the shop with the server's sign-in link. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ShopJobTest {

    /**
     * Root URL of the server; the shop link must begin with it followed by shop/?token=.
     */
    private lateinit var root: String

    @Before
    fun setUp() {
        root = StandIns.startServer()
        BillingStandInModule.install()
    }

    @After
    fun tearDown() = StandInServer.stop()

    /**
     * Lazy depth-first walk of a view tree, parent before children, so first() stops at the first
     * match; used to find the DrawerLayout and WebView by their type.
     */
    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    @Test
    fun theShopLoadsTheServersSignInLink() {
        val guide = StandIns.logIn()
        val window = guide.window.decorView
        // The drawer as the toolbar's menu button opens it, without the slide (no frames are drawn here).
        views(window).filterIsInstance<DrawerLayout>().first().openDrawer(GravityCompat.START, false)
        StandIns.clickDrawerItem(guide, R.string.menu_item_subscription)

        followCompose(guide) { shop ->
            assertEquals(ShopActivity::class.java, shop.javaClass)
            // The page loads only after an asynchronous sign-in request, so the test polls for up
            // to ten seconds until some WebView has a last loaded URL.
            waitUntil(timeoutMillis = 10_000) {
                views(shop.window.decorView).filterIsInstance<WebView>().any { Shadows.shadowOf(it).lastLoadedUrl != null }
            }
            val page = views(shop.window.decorView).filterIsInstance<WebView>().first()
            // Only the prefix is checked; the token value after it is not compared.
            assertTrue(Shadows.shadowOf(page).lastLoadedUrl.startsWith(root + "shop/?token="))
        }
    }

    /** Stored credentials the shop refuses (the password was changed elsewhere): the code's message. */
    @Test
    fun aRefusedSignInShowsTheCodesMessage() {
        Hawk.put("login", StandIns.LOGIN)
        // ShopActivity signs in with these stored values, so the refused password drives it onto
        // the error path.
        Hawk.put("password", "1357")
        runAndroidComposeUiTest<ShopActivity> {
            val message = activity!!.getString(R.string.something_went_wrong)
            // Waits until the message is in the semantics tree, because assertIsDisplayed would
            // fail at once if the message were not there yet.
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText(message).assertIsDisplayed()
        }
    }
}
