/*
 * Plain JUnit tests of the RestServiceMoiDom Retrofit interface against a server started for each
 * test; baseUrl is the server root plus its TV API path. buildService assembles the service with a
 * plain Gson and an optional ExpiredSessionInterceptorMoiDom. login and programs block on the
 * RxJava observables for a single answer, and programs parses the raw body as MDEpgResponse. Each
 * test that needs a session id logs in as account 100100 first, except the expiry test, whose
 * interceptor logs in by itself to renew the session.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import okhttp3.ResponseBody;

import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpg;
import org.garrivel.android.tvlab.data.source.remote.moidom.epg.MDEpgResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rx.Observable;
import stubs.server.StandInServer;

/**
 * The TV API calls through RetrofitServiceBuilder and RestServiceMoiDom against the stand-in server
 * and its data file: the login chain (login, channel list, groups), the renewal of an expired
 * session, a day's schedule and the program search.
 */
public class RestServiceMoiDomTest {

    /**
     * Server root plus TV_API; the login settings must also report it back as the default API
     * server.
     */
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        baseUrl = StandInServer.start() + StandInServer.TV_API;
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    private RestServiceMoiDom buildService(ExpiredSessionInterceptorMoiDom interceptor) {
        RetrofitServiceBuilder<RestServiceMoiDom> builder = new RetrofitServiceBuilder<>(RestServiceMoiDom.class, baseUrl);
        builder.setGson(new Gson());
        // Only the expiry test passes an interceptor; the other tests build the service without
        // session renewal.
        if (interceptor != null) builder.addInterceptors(interceptor);
        return builder.build();
    }

    private MDLoginResponse login(RestServiceMoiDom service, String password) {
        // Only the password varies between calls; the login and the device fields stay the same.
        return service.login("100100", password, "all", "android", 1, 35, "serial", "mac", "model", "vendor")
                .toBlocking().single();
    }

    private List<MDEpg> programs(Observable<ResponseBody> reply) throws IOException {
        // The schedule and search calls return a raw body, which string() reads in full, consuming
        // it, before it is parsed here.
        return new Gson().fromJson(reply.toBlocking().single().string(), MDEpgResponse.class).getEpg();
    }

    @Test
    public void loginThenChannelsAndGroups() {
        RestServiceMoiDom service = buildService(null);

        // A wrong password yields a response carrying an error object rather than a failed
        // observable, so single() still returns.
        assertEquals("Wrong login or password", login(service, "wrong").getError().getMessage());
        MDLoginResponse loginResponse = login(service, "2468");
        assertNull(loginResponse.getError());
        // The server advertises its own TV API URL as the default server.
        assertEquals(baseUrl, loginResponse.getSettings().getApiServers().getDefaultApiServerUrl());

        MDChannelListResponse channels = service.getAllChannels(loginResponse.getSid(), "playmobile", "playmobile1", "+0300", null, null)
                .toBlocking().single();
        assertEquals("Lab News 24", channels.getGroups().get(0).getChannels().get(0).getName());
        assertEquals(3, channels.getIcons().size());
        MDGetGroupsResponse groups = service.getGroups(loginResponse.getSid()).toBlocking().single();
        assertEquals("News", groups.getGroups().get(0).getName());
    }

    @Test
    public void expiredSessionIsRenewedAndTheRequestRepeated() {
        // A one-element array lets the interceptor's lambda reach the service, which is assigned
        // only after the lambda is created; a local variable could not be captured before
        // assignment.
        RestServiceMoiDom[] service = new RestServiceMoiDom[1];
        service[0] = buildService(new ExpiredSessionInterceptorMoiDom(() -> login(service[0], "2468").getSid()));

        // The sid "expired" is rejected as an expired session; the interceptor gets a new sid
        // through login and repeats the request, so the groups arrive without an error.
        MDGetGroupsResponse groups = service[0].getGroups("expired").toBlocking().single();

        assertNull(groups.getError());
        // All five groups are expected here, while loginThenChannelsAndGroups checks only the
        // first.
        assertEquals(5, groups.getGroups().size());
    }

    @Test
    public void scheduleOfAnotherDayHoldsThatDaysPrograms() throws IOException {
        RestServiceMoiDom service = buildService(null);
        String sid = login(service, "2468").getSid();
        // A UTC date, because the schedule is requested with offset +0000 and checked against UTC
        // midnight.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);

        // getValue runs from Monday 1 to Sunday 7, so two consecutive days differ in parity,
        // except Sunday 7 and Monday 1, which are both odd.
        for (LocalDate day : new LocalDate[]{today, today.plusDays(1)}) {
            // Channel 201, with the day formatted as six digits, day first, then month, then
            // two-digit year.
            List<MDEpg> programs = programs(service.getChannelSchedule(sid, "+0000", 0, "201", day.format(DateTimeFormatter.ofPattern("ddMMyy"))));
            // Epoch seconds of the day's UTC midnight; the first program must start there and the
            // last must end 86400 seconds, one day, later.
            long dayStart = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            assertEquals(dayStart, (long) programs.get(0).getUtStart());
            assertEquals(dayStart + 86400, (long) programs.get(programs.size() - 1).getUtStop());
            // The weekly template airs one midnight movie on odd week days and another on even ones.
            assertEquals(day.getDayOfWeek().getValue() % 2 == 1 ? "Midnight Movie: The Long Road" : "Midnight Movie: Night Train",
                    programs.get(0).getTitle());
        }
    }

    @Test
    public void searchFindsOnlyMatchingPrograms() throws IOException {
        RestServiceMoiDom service = buildService(null);
        String sid = login(service, "2468").getSid();

        // A pattern with no match gives an empty epg list, not an error.
        assertTrue(programs(service.searchProgramByPattern(sid, "101", "no such show")).isEmpty());
        List<MDEpg> found = programs(service.searchProgramByPattern(sid, "101", "evening"));
        // Many airings must match, and the loop requires every one to be Evening News, so no other
        // title matched "evening".
        assertTrue(found.size() > 28);
        for (MDEpg program : found) assertEquals("Evening News", program.getTitle());
    }
}
