/*
 * Checks how the receiver declared in the manifest answers the account-check broadcast. Each test
 * first sets up a login or stored Hawk values. ask() then sends the ordered broadcast, runs the
 * pending work and returns the result code the final receiver sees. A logged-in account must give
 * OK, while an inactive-contract flag or a last check more than 31 days old must give INACTIVE.
 */
package org.garrivel.android.tvlab.registration;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.StandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Job 28: an ordered broadcast asks the account state; the receiver of the manifest answers. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckJobTest {

    /**
     * These are the result codes the receiver is expected to set; ask() starts the broadcast with
     * code 0, so a return of 0 means no receiver changed it.
     */
    private static final int OK = 12345;
    private static final int INACTIVE = -1;

    /** The result code the manifest's receiver gives to an ordered broadcast of the query. */
    private static int ask() {
        Context app = ApplicationProvider.getApplicationContext();
        // A one-element array lets the anonymous receiver write a value that the enclosing method
        // can read, since a captured local must be effectively final.
        int[] answer = {0};
        BroadcastReceiver result = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = getResultCode();
            }
        };
        // The result receiver runs after every receiver that matches the action, so getResultCode
        // there holds the code they left; answer is only read after StandIns.idle has let the
        // delivery run.
        app.sendOrderedBroadcast(new Intent("org.garrivel.android.tvlab.action.CHECK_ACCOUNT"), null, result, null, 0, null, null);
        StandIns.idle();
        return answer[0];
    }

    @Test
    public void aLoggedInAccountIsOk() throws Exception {
        StandIns.startServer();
        StandIns.logIn();
        assertEquals(OK, ask());
        StandInServer.stop();
    }

    @Test
    public void anInactiveContractIsReported() {
        Hawk.put(RegistrationHelper.STORE_KEY_CONTRACT_INACTIVE, true);
        assertEquals(INACTIVE, ask());
    }

    @Test
    public void aCheckOlderThan31DaysIsReportedInactive() {
        // Thirty-two days is 2,764,800,000 ms and thirty days is 2,592,000,000 ms, both past the
        // int range, so the 32L and 30L keep the product in long. Thirty days falls inside the
        // 31-day limit, so it must answer OK again.
        Hawk.put(RegistrationHelper.STORE_KEY_LAST_CHECK_TIME, System.currentTimeMillis() - 32L * 24 * 3600 * 1000);
        assertEquals(INACTIVE, ask());
        Hawk.put(RegistrationHelper.STORE_KEY_LAST_CHECK_TIME, System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        assertEquals(OK, ask());
    }
}
