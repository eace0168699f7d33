/*
 * Builds a currency-to-locale map once, when the companion loads, then renders a currency code's
 * symbol using the locale stored for that currency.
 */
package org.garrivel.android.tvlab.framework.utils

import java.util.Currency
import java.util.LinkedHashMap
import java.util.Locale

class CurrencyUtil {

    companion object {

        private val currencyLocaleMap: Map<Currency, Locale>

        private const val DEFAULT_CURRENCY_CODE = "EUR"

        init {
            val map = LinkedHashMap<Currency, Locale>()
            for (locale in Locale.getAvailableLocales()) {
                var currency: Currency
                try {
                    currency = Currency.getInstance(locale)
                } catch (e: IllegalArgumentException) {
                    // Locale without a supported country: use fallback currency
                    currency = Currency.getInstance(DEFAULT_CURRENCY_CODE)
                }
                // A later locale with the same currency overwrites the earlier one, so each
                // currency keeps the last matching locale, including country-less locales mapped
                // to EUR.
                map[currency] = locale
            }
            currencyLocaleMap = map
        }

        /**
         * UAH returns a fixed sign; an unknown code makes Currency.getInstance throw.
         */
        fun symbol(currencyCode: String) : String {
            return if (currencyCode == "UAH") {
                "\u20B4"
            } else {
                val currency = Currency.getInstance(currencyCode)
                currency.getSymbol(currencyLocaleMap[currency])
            }
        }
    }
}
