/*
 * Function object that creates a plain TextView for whatever Context it is given.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import android.content.Context
import android.widget.TextView

private object StyledTextFactory : (Context) -> TextView {
    override fun invoke(context: Context): TextView {
        return TextView(context)
    }
}
