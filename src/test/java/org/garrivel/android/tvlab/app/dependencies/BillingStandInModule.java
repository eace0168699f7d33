/*
 * Replaces the billing client builder of the dependency graph with one that returns the test
 * billing client and keeps a reference to it. install() builds a new component around this module
 * and hands it to App. It must therefore run before anything asks the graph for a billing client.
 * Afterwards, client points to the last client made.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;
import org.garrivel.android.tvlab.billing.client.BillingClientMockup;
import org.garrivel.android.tvlab.billing.client.TestBillingClientBuilder;
import org.garrivel.android.tvlab.framework.app.App;

/**
 * The app's module with the Play billing service replaced by its stand-in, which offers the
 * products of the app's assets and holds no purchase.
 */
public class BillingStandInModule extends AppModule {

    /** The billing client the app made last: the stand-in, on which a test records a purchase. */
    public BillingClientMockup client;

    public BillingStandInModule(App application) {
        super(application);
    }

    /** Puts the app's graph with this module in place, before the app makes its billing client. */
    public static BillingStandInModule install() {
        BillingStandInModule module = new BillingStandInModule(App.getContext());
        App.getContext().setComponent(DaggerAppComponent.builder().appModule(module).build());
        return module;
    }

    @Override
    BillingClientBuilder getBillingClientBuilder(Context context) {
        // The test builder is created once per call; the anonymous builder delegates to it and
        // keeps its product.
        TestBillingClientBuilder standIn = new TestBillingClientBuilder(context);
        return new BillingClientBuilder(context) {
            @Override
            public BillingClient make(PurchasesUpdatedListener listener) {
                // Each make call replaces client; the cast throws ClassCastException if the test
                // builder returns any other client type.
                return client = (BillingClientMockup) standIn.make(listener);
            }
        };
    }
}
