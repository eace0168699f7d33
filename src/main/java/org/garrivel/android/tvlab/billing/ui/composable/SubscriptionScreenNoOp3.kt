/*
 * Private singleton function object that takes no arguments and does nothing when invoked.
 */
package org.garrivel.android.tvlab.billing.ui.composable

private object SubscriptionScreenNoOp3 : () -> Unit {
    override fun invoke() {}
}
