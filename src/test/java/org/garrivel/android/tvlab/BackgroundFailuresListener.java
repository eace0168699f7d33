/*
 * Registers as a JUnit RunListener, whose testRunStarted() hook runs once before any test, so the
 * handler is in place for the whole run rather than set up test by test.
 */
package org.garrivel.android.tvlab;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's run listener (pom.xml): gives the test JVM a default handler for exceptions that end
 * a background thread (the ANR watchdog firing while a test keeps the main looper busy, a library's
 * worker), before App.onCreate installs Crashlytics, whose handler ends the whole JVM when it finds
 * no default one. The failure is logged; the tests go on and judge what the app did.
 */
public class BackgroundFailuresListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // The handler only prints the thread's name and the exception; that thread still ends,
        // while the JVM and the run carry on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                System.err.println("uncaught on " + thread.getName() + ": " + e));
    }
}
