/*
 * Bridges StandIns' activity-following into a Compose UI test environment. The environment's
 * activity provider reads a local that is only filled inside runTest, after follow() has built the
 * next screen, and the caller's block then gets both the test receiver and that activity.
 */
package org.garrivel.android.tvlab

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.AndroidComposeUiTest
import androidx.compose.ui.test.AndroidComposeUiTestEnvironment
import androidx.compose.ui.test.ExperimentalTestApi

/**
 * Creates the Compose screen the activity starts next, as StandIns.follow does, under the Compose
 * test clock (without it the screens' endless progress animations never let the looper rest), and
 * runs the block on it.
 */
@OptIn(ExperimentalTestApi::class)
fun followCompose(from: Activity, block: AndroidComposeUiTest<ComponentActivity>.(ComponentActivity) -> Unit) {
    // Null until runTest assigns it; the provider lambda reads it at call time, so the activity is
    // only asked for after follow() returns.
    var screen: ComponentActivity? = null
    AndroidComposeUiTestEnvironment { screen }.runTest {
        // Throws ClassCastException if the started activity is not a ComponentActivity.
        screen = StandIns.follow(from) as ComponentActivity
        block(screen!!)
    }
}
