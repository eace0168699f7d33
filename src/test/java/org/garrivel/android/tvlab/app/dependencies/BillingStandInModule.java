package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;
import org.garrivel.android.tvlab.billing.client.TestBillingClientBuilder;
import org.garrivel.android.tvlab.framework.app.App;

/**
 * The app's module with the Play billing service replaced by its stand-in, which offers the
 * products of the app's assets and holds no purchase.
 */
public class BillingStandInModule extends AppModule {

    public BillingStandInModule(App application) {
        super(application);
    }

    @Override
    BillingClientBuilder getBillingClientBuilder(Context context) {
        return new TestBillingClientBuilder(context);
    }
}
