package org.garrivel.android.tvlab.data.source.remote.moidom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannel;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelGroup;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The login chain (login, channel list, groups) through RetrofitServiceBuilder and
 * RestServiceMoiDom against a server on 127.0.0.1, and the renewal of an expired session.
 */
public class RestServiceMoiDomTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String validSid = "s1";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/json/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/api/json/".length());
            String query = exchange.getRequestURI().getQuery();
            requests.add(path + "?" + query);
            String body;
            if (path.equals("login")) {
                body = query.contains("password=secret")
                        ? "{\"sid\":\"" + validSid + "\",\"account\":{\"login\":\"alice\"}}"
                        : "{\"error\":{\"code\":3,\"message\":\"Wrong password\"}}";
            } else if (!query.contains("PATKER_SSID=" + validSid)) {
                body = "{\"error\":{\"code\":19}}";
            } else if (path.equals("channel_list")) {
                body = "{\"icons\":[{\"base_url\":\"http://logos/\",\"formats\":[\"png\"]}],\"groups\":[{\"id\":7,\"name\":\"News\","
                        + "\"color\":\"#ff0000\",\"channels\":[{\"id\":101,\"name\":\"One\",\"icon\":\"one\",\"have_archive\":1,"
                        + "\"epg_progname\":\"Morning\",\"epg_start\":1000,\"epg_end\":2000}]}]}";
            } else {
                body = "{\"groups\":[{\"id\":7,\"name\":\"Nachrichten\"}],\"groups_icons\":[]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RestServiceMoiDom buildService(ExpiredSessionInterceptorMoiDom interceptor) {
        RetrofitServiceBuilder<RestServiceMoiDom> builder = new RetrofitServiceBuilder<>(RestServiceMoiDom.class,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/json/");
        builder.setGson(new Gson());
        if (interceptor != null) builder.addInterceptors(interceptor);
        return builder.build();
    }

    private MDLoginResponse login(RestServiceMoiDom service, String password) {
        return service.login("alice", password, "all", "android", 1, 35, "serial", "mac", "model", "vendor")
                .toBlocking().single();
    }

    @Test
    public void loginThenChannelsAndGroups() {
        RestServiceMoiDom service = buildService(null);

        assertEquals("Wrong password", login(service, "wrong").getError().getMessage());
        MDLoginResponse loginResponse = login(service, "secret");
        assertNull(loginResponse.getError());
        assertEquals("alice", loginResponse.getAccount().getLogin());

        MDChannelListResponse channels = service.getAllChannels(loginResponse.getSid(), "playmobile", "playmobile1", "+0300", null, null)
                .toBlocking().single();
        MDChannelGroup group = channels.getGroups().get(0);
        MDChannel channel = group.getChannels().get(0);
        assertEquals(7L, (long) group.getId());
        assertEquals("One", channel.getName());
        assertEquals(1, channel.getHaveArchive());
        assertEquals(1000L, (long) channel.getEpgStart());
        assertEquals("png", channels.getIcons().get(0).getFormats().get(0));

        MDGetGroupsResponse groups = service.getGroups(loginResponse.getSid()).toBlocking().single();
        assertEquals("Nachrichten", groups.getGroups().get(0).getName());
        assertTrue(requests.get(2).startsWith("channel_list?PATKER_SSID=s1&device_type=playmobile&device_model=playmobile1&tz=+0300"));
    }

    @Test
    public void expiredSessionIsRenewedAndTheRequestRepeated() {
        RestServiceMoiDom[] service = new RestServiceMoiDom[1];
        service[0] = buildService(new ExpiredSessionInterceptorMoiDom(() -> login(service[0], "secret").getSid()));
        validSid = "s2";

        MDGetGroupsResponse groups = service[0].getGroups("s1").toBlocking().single();

        assertNull(groups.getError());
        assertEquals("Nachrichten", groups.getGroups().get(0).getName());
        assertEquals("groups?PATKER_SSID=s2", requests.get(requests.size() - 1));
    }
}
