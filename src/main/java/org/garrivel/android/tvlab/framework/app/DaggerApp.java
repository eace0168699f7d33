/*
 * Contract for applications exposing the Dagger component; DU casts to it.
 */
package org.garrivel.android.tvlab.framework.app;

import org.garrivel.android.tvlab.app.dependencies.AppComponent;

public interface DaggerApp {
    AppComponent getAppComponent();
}
