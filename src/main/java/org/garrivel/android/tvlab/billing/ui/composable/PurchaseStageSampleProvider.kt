/*
 * Feeds Compose previews four purchase stages in order: completed, pending, failed and purchased
 * earlier. A composable that takes a PurchaseStage renders once for each sample.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

import org.garrivel.android.tvlab.billing.client.PurchaseStage

class PurchaseStageSampleProvider : PreviewParameterProvider<PurchaseStage> {

    override val values: Sequence<PurchaseStage>
        get() = sequenceOf(
            PurchaseStage.PURCHASE_COMPLETED,
            PurchaseStage.PURCHASE_PENDING,
            PurchaseStage.PURCHASE_FAILED,
            PurchaseStage.PURCHASED_EARLIER
        )

}
