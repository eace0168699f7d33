package org.garrivel.android.tvlab.billing.ui

import android.content.Context

import androidx.annotation.StringRes

import org.garrivel.android.tvlab.R

/**
 * Subscription length.
 *
 * `totalMonths` represents total length of subscription in months.
 */
enum class BillingPeriod(
    val totalMonths: Int,
    @StringRes val nameRes: Int,
    @StringRes val selectLabelRes: Int
) {

    /**
     * Billing period corresponds to one month.
     */
    P1M(
        totalMonths = 1,
        nameRes = R.string.billing_period_month,
        selectLabelRes = R.string.billing_month_select_label
    ),

    /**
     * Billing period corresponds to three months.
     */
    P3M(
        totalMonths = 3,
        nameRes = R.string.billing_period_quarter,
        selectLabelRes = R.string.billing_quarter_select_label
    ),

    /**
     * Billing period corresponds to one year.
     */
    P1Y(
        totalMonths = 12,
        nameRes = R.string.billing_period_year,
        selectLabelRes = R.string.billing_year_select_label
    );

    /**
     * Returns "?" when the resource ID is missing (getString throws IllegalArgumentException), so
     * a screen showing the period never crashes.
     */
    fun text(context: Context): String = try {
        context.getString(nameRes)
    } catch (e: IllegalArgumentException) {
        "?"
    }

    /**
     * Same fallback as the text function: a missing label resource yields "?" rather than an
     * exception.
     */
    fun selectLabel(context: Context): String = try {
        context.getString(selectLabelRes)
    } catch (e: IllegalArgumentException) {
        "?"
    }

}
