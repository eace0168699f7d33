package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the TV API (RestServiceMoiDom,
 * with the VOD catalogues of RestServiceGarnelio and RestServicePrime beside it), user registration
 * (RestServiceUserRegistration), subscription verification and the shop link
 * (RestServiceGooglePlaySubscription), the extra VOD service (RestServiceMegogo) and the download of
 * the app upgrade (RetrofitFileService). One HTTP server on 127.0.0.1 at an ephemeral port answers
 * each call from the data file beside this class (stand-in-data.json) and from what earlier calls
 * stored: sessions, settings, parental codes, registrations, purchases.
 *
 * Paths under the root that start() returns, one per base URL the app reads: TV_API (the Hawk key
 * TvDataContract.STORE_KEY_REST_API_SERVICE_URL; the upgrade info the app derives from it is
 * android/update_garnelio.php), REGISTRATION_API, SUBSCRIPTIONS_API, SHOP_API and EXTRA_VOD_API.
 * Stream, logo and poster URLs point at the server too; it doesn't serve those.
 */
public final class StandInServer {

    public static final String TV_API = "api/json/";
    public static final String REGISTRATION_API = "api/";
    public static final String SUBSCRIPTIONS_API = "googlepay/";
    public static final String SHOP_API = "shop/api/";
    public static final String EXTRA_VOD_API = "megogo/v1/";

    private static final String DATA_FILE = "stubs/server/stand-in-data.json";
    private static final Gson GSON = new Gson();
    private static StandInServer current;
    /** Seconds the server's clock runs ahead of the system's (moveClock); start() sets it back. */
    private static volatile long clockOffset;

    private final HttpServer http;
    private final String root;
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    private final Map<String, String> extraVodTokens = new HashMap<>();
    private final Map<String, String> shopTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** API paths that answer 503 (failApi). */
    private final List<String> failing = new ArrayList<>();

    /** A login's session; a later login of the same account from another device displaces it. */
    private static final class Session {
        final String login, serial;
        boolean displaced;

        Session(String login, String serial) {
            this.login = login;
            this.serial = serial;
        }
    }

    /**
     * Starts a server with the state of the data file (the file named by the system property
     * "standin.data", else stubs/server/stand-in-data.json under the working directory), stopping
     * the one started before, and returns its root URL ("http://127.0.0.1:port/").
     */
    public static synchronized String start() throws IOException {
        stop();
        clockOffset = 0;
        current = new StandInServer(System.getProperty("standin.data", DATA_FILE));
        return current.root;
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    /** The operator sets an account's contract ("active", "inactive" or "paused"): a test's own call. */
    public static synchronized void setContract(String login, String contract) {
        synchronized (current) {
            current.accounts.get(login).addProperty("contract", contract);
        }
    }

    /** Moves the server's clock on by the seconds given (a test standing in for time passing). */
    public static void moveClock(long seconds) {
        clockOffset += seconds;
    }

    /** The API under the path (TV_API or a fallback's) answers 503 from now on (a test standing in for a failing host). */
    public static synchronized void failApi(String path) {
        synchronized (current) {
            current.failing.add(path);
        }
    }

    /** A Play purchase made by the caller (a test): verify_purchase accepts it from now on. */
    public static synchronized void registerPurchase(String purchaseToken, String productId) {
        synchronized (current) {
            current.purchases.put(purchaseToken, o("product", productId));
        }
    }

    /** A copy of an account as the server holds it now (its settings, parental code): for a test to read. */
    public static synchronized JsonObject account(String login) {
        synchronized (current) {
            return current.accounts.get(login).deepCopy();
        }
    }

    private StandInServer(String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        long userId = 1;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("packet_expire", now() + a.get("expires_in_days").getAsLong() * 86400);
            accounts.put(s(a, "login"), a);
            if (a.has("phone")) users.add(o("id", userId++, "phone", s(a, "phone"), "email", s(a, "email"), "login", s(a, "login")));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1);
        Map<String, String> q = new HashMap<>();
        String rawQuery = x.getRequestURI().getRawQuery();
        if (rawQuery != null) for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        byte[] in = x.getRequestBody().readAllBytes();
        JsonObject body = (in.length > 0) ? JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        Object answer;
        int status = 200;
        if (failing.stream().anyMatch(path::startsWith)) {
            status = 503;
            answer = error(0, "The service is unavailable");
        } else try {
            answer = route(path, q, body);
        } catch (RuntimeException e) {
            status = 500;
            answer = error(0, "The stand-in server failed: " + e);
        }
        String type = !(answer instanceof String) ? "application/json; charset=utf-8"
                : ((String) answer).startsWith("<html>") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive";
        byte[] out = (answer == null) ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(answer == null ? 404 : status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON answer, or for the shop page and the upgrade file their text; null for an unknown path. */
    private Object route(String path, Map<String, String> q, JsonObject body) {
        JsonObject app = data.getAsJsonObject("app");
        if (path.startsWith(TV_API)) return tv(path.substring(TV_API.length()), q);
        for (JsonElement fallback : data.getAsJsonArray("api_fallbacks")) {
            String api = s(fallback.getAsJsonObject(), "path");
            if (path.startsWith(api)) return tv(path.substring(api.length()), q);
        }
        if (path.startsWith(REGISTRATION_API + "registration/")) return registration(path.substring(REGISTRATION_API.length() + 13), q, body);
        if (path.startsWith(SUBSCRIPTIONS_API)) return subscriptions(path.substring(SUBSCRIPTIONS_API.length()), body);
        if (path.startsWith(EXTRA_VOD_API)) return extraVod(path.substring(EXTRA_VOD_API.length()), q);
        if (path.equals("android/update_garnelio.php")) return upgrade(q);
        if (path.equals("android/" + s(app, "file"))) return "Stand-in upgrade package, version " + s(app, "version") + " (build " + s(app, "build") + ")";
        if (path.equals(SHOP_API + "auth_uri"))
            return o("auth_uri", account(s(body, "login"), s(body, "password")) == null ? "" : root + "shop/?token=" + token(shopTokens, s(body, "login")));
        if (path.equals("shop/") && shopTokens.containsKey(q.get("token")))
            return "<html><body><h1>" + s(data.getAsJsonObject("contacts"), "name") + " shop</h1><p>Signed in as " + shopTokens.get(q.get("token"))
                    + "</p><p>Plans: " + String.join(", ", data.getAsJsonObject("products").keySet()) + "</p></body></html>";
        return null;
    }

    // === TV API ===

    private JsonObject tv(String endpoint, Map<String, String> q) {
        JsonObject reply = tvReply(endpoint, q);
        if (reply != null && !reply.has("servertime")) reply.addProperty("servertime", now());
        return reply;
    }

    private JsonObject tvReply(String endpoint, Map<String, String> q) {
        if (endpoint.equals("sliders")) {
            JsonArray images = new JsonArray();
            for (JsonElement image : data.getAsJsonArray("sliders")) images.add(root + image.getAsString());
            return o("count", images.size(), "images", images, "modified", 0);
        }
        if (endpoint.equals("login")) return login(q);
        Session session = sessions.get(q.get("PATKER_SSID"));
        if (session == null) return error(19, "The session has expired");
        if (session.displaced) return error(11, "Another client with your login was logged in");
        JsonObject a = accounts.get(session.login);
        JsonObject contractError = contractError(a);
        if (contractError != null) return contractError;
        if (endpoint.startsWith("garnelio_vod/") || endpoint.startsWith("prime_vod/"))
            return vod(endpoint.substring(endpoint.indexOf('/') + 1), q, a);
        String lang = setting(a, "language").get("value").getAsString();
        ZoneId zone = q.containsKey("tz") ? ZoneOffset.of(q.get("tz").substring(0, 3) + ":" + q.get("tz").substring(3)) : ZoneId.systemDefault();
        JsonObject channel = channel(q.get("cid"));
        switch (endpoint) {
            case "account":
                return o("account", accountInfo(a));
            case "update_token":
                if (q.get("fcm_token") == null) return error(0, "No token given");
                a.addProperty("fcm_token", q.get("fcm_token"));
                return o("result", true);
            case "groups": {
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    groups.add(o("id", g.get("id"), "name", groupName(g, lang), "color", g.get("color"), "icon_path", g.get("icon"),
                            "channels_count", g.getAsJsonArray("channels").size()));
                }
                return o("lang", lang, "groups", groups, "groups_icons", onServer(data.getAsJsonArray("groups_icons")));
            }
            case "channel_list": {
                long watched = now() - setting(a, "timeshift").get("value").getAsLong() * 3600;
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray channels = new JsonArray();
                    for (JsonElement id : g.getAsJsonArray("channels")) {
                        JsonObject c = channel(id.getAsString());
                        JsonObject item = o("id", c.get("id"), "name", c.get("name"), "icon", c.get("id").getAsString(),
                                "have_archive", c.get("archive"), "protected", c.has("protected") && c.get("protected").getAsBoolean(),
                                "audiotracks", c.get("audiotracks"), "epg_progname", "NO EPG");
                        for (JsonObject p : programs(c, today(zone).minusDays(1), 2, zone, next -> next.get("ut_stop").getAsLong() > watched)) {
                            item.addProperty("epg_progname", s(p, "title") + "\n" + s(p, "description"));
                            item.addProperty("epg_start", p.get("ut_start").getAsLong() + now() - watched);
                            item.addProperty("epg_end", p.get("ut_stop").getAsLong() + now() - watched);
                            break;
                        }
                        channels.add(item);
                    }
                    groups.add(o("id", g.get("id"), "name", groupName(g, lang), "color", g.get("color"), "is_extended", false, "channels", channels));
                }
                return o("groups", groups, "icons", onServer(data.getAsJsonArray("icons")));
            }
            case "epg": {
                if (channel == null) return error(0, "Unknown channel");
                JsonObject lapsed = subscriptionError(a);
                if (lapsed != null) return lapsed;
                LocalDate day;
                try {
                    day = LocalDate.parse(q.get("day"), DateTimeFormatter.ofPattern("ddMMyy"));
                } catch (RuntimeException e) {
                    return error(0, "The day must be given as ddMMyy");
                }
                LocalDate today = today(zone);
                boolean held = !day.isBefore(today.minusDays(data.get("archive_days").getAsLong())) && !day.isAfter(today.plusDays(data.get("future_days").getAsLong()));
                return o("epg", held ? programs(channel, day, 1, zone, p -> true) : new ArrayList<>());
            }
            case "epg_issues":
            case "epg_search": {
                if (channel == null) return error(0, "Unknown channel");
                String title;
                if (endpoint.equals("epg_search")) title = q.getOrDefault("pattern", "").toLowerCase(Locale.ROOT);
                else {
                    JsonArray template = data.getAsJsonObject("schedules").getAsJsonArray(s(channel, "schedule"));
                    int index = (int) (Long.parseLong(q.getOrDefault("program_id", "0")) % 1000);
                    title = (template != null && index < template.size()) ? s(template.get(index).getAsJsonObject(), "title") : null;
                }
                LocalDate from = today(zone).minusDays(data.get("archive_days").getAsLong());
                int days = data.get("archive_days").getAsInt() + data.get("future_days").getAsInt() + 1;
                return o("epg", programs(channel, from, days, zone, p -> endpoint.equals("epg_issues")
                        ? s(p, "title").equals(title) : s(p, "title").toLowerCase(Locale.ROOT).contains(title)));
            }
            case "live_url":
            case "archive_url": {
                if (channel == null) return error(0, "Unknown channel");
                JsonObject lapsed = subscriptionError(a);
                if (lapsed != null) return lapsed;
                if (channel.has("protected") && channel.get("protected").getAsBoolean() && !s(a, "parental_code").equals(q.get("protect_code")))
                    return o("url", "protected");
                String stream = root + "stream/" + setting(a, "stream_server").get("value").getAsString() + "/";
                if (endpoint.equals("live_url")) {
                    a.add("last_channel", channel.get("id"));
                    return o("url", stream + "live/" + q.get("cid") + ".m3u8", "mode", q.get("stream_mode"), "ip_addr", "127.0.0.1");
                }
                long start = Long.parseLong(q.getOrDefault("ut_start", "0"));
                if (channel.get("archive").getAsInt() != 1 || start >= now() || start < now() - data.get("archive_days").getAsLong() * 86400)
                    return error(0, "This program is not in the archive");
                return o("url", stream + "archive/" + q.get("cid") + "/" + start + ".m3u8", "mode", q.get("stream_mode"), "ip_addr", "127.0.0.1");
            }
            case "settings":
                return data.getAsJsonObject("settings").has(q.get("var")) ? o("settings", setting(a, q.get("var"))) : error(0, "Unknown setting");
            case "settings_set":
                return setSetting(a, q);
            case "vod_stats/request":
            case "vod_stats/watched":
                a.addProperty(endpoint, (a.has(endpoint) ? a.get(endpoint).getAsInt() : 0) + 1);
                return new JsonObject();
            default:
                return endpoint.startsWith("vod_") ? vod(endpoint, q, a) : null;
        }
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject a = account(q.get("login"), q.get("password"));
        if (a == null) return error(0, "Wrong login or password");
        JsonObject contractError = contractError(a);
        if (contractError != null) return contractError;
        String serial = q.getOrDefault("serial", "");
        for (Session other : sessions.values())
            if (other.login.equals(s(a, "login")) && !other.serial.equals(serial)) other.displaced = true;
        String sid = token(null, null);
        sessions.put(sid, new Session(s(a, "login"), serial));
        JsonObject settings = new JsonObject();
        for (String name : data.getAsJsonObject("settings").keySet()) settings.add(name, setting(a, name));
        JsonArray fallbacks = new JsonArray();
        for (JsonElement f : data.getAsJsonArray("api_fallbacks")) fallbacks.add(o("name", s(f.getAsJsonObject(), "name"), "url", root + s(f.getAsJsonObject(), "path")));
        settings.add("api_hosts", o("default_url", root + TV_API, "fallback", fallbacks));
        return o("sid", sid, "sid_name", "PATKER_SSID", "account", accountInfo(a), "contacts", data.get("contacts"), "services", data.get("services"),
                "vod", a.get("vod"), "settings", settings, "device", q.get("device_name"), "ip_addr", "127.0.0.1");
    }

    private JsonObject setSetting(JsonObject a, Map<String, String> q) {
        String name = q.getOrDefault("var", ""), value = q.get("val");
        if (name.equals("pcode")) {
            if (!s(a, "parental_code").equals(q.get("old_code"))) return error(0, "The current parental code is wrong");
            if (value == null || !value.matches("\\d{4}") || !value.equals(q.get("new_code")) || !value.equals(q.get("confirm_code")))
                return error(0, "The new code must be four digits, given twice");
            a.addProperty("parental_code", value);
            return o("code", 1, "text", "The parental code is changed");
        }
        if (!data.getAsJsonObject("settings").has(name)) return error(0, "Unknown setting");
        for (JsonElement option : setting(a, name).getAsJsonArray("list")) {
            JsonElement key = option.isJsonObject() ? option.getAsJsonObject().get(option.getAsJsonObject().has("ip") ? "ip" : "id") : option;
            if (key.getAsString().equals(value)) {
                a.getAsJsonObject("settings").add(name, key);
                return o("code", 1, "text", name + " is set to " + value);
            }
        }
        return error(0, "The value " + value + " is not offered for " + name);
    }

    /** A setting as the data file offers it, with the account's own value when it has one. */
    private JsonObject setting(JsonObject a, String name) {
        JsonObject setting = data.getAsJsonObject("settings").getAsJsonObject(name).deepCopy();
        setting.addProperty("name", name);
        if (a.getAsJsonObject("settings").has(name)) setting.add("value", a.getAsJsonObject("settings").get(name));
        return setting;
    }

    /**
     * The programs of a channel on the given days, from its weekly template: an entry with "days"
     * (ISO week days) airs only on those, the others every day, each until the next one starts. The
     * id is the day number times 1000 plus the entry's index, so epg_issues finds the entry again.
     */
    private List<JsonObject> programs(JsonObject channel, LocalDate from, int days, ZoneId zone, Predicate<JsonObject> filter) {
        List<JsonObject> programs = new ArrayList<>();
        JsonArray template = data.getAsJsonObject("schedules").getAsJsonArray(s(channel, "schedule"));
        if (template == null) return programs;
        for (LocalDate day = from; day.isBefore(from.plusDays(days + 1)); day = day.plusDays(1)) {
            List<Integer> entries = new ArrayList<>();
            for (int i = 0; i < template.size(); i++) {
                JsonObject entry = template.get(i).getAsJsonObject();
                if (!entry.has("days") || entry.getAsJsonArray("days").contains(GSON.toJsonTree(day.getDayOfWeek().getValue()))) entries.add(i);
            }
            entries.sort((i, j) -> s(template.get(i).getAsJsonObject(), "start").compareTo(s(template.get(j).getAsJsonObject(), "start")));
            for (int i : entries) {
                JsonObject p = template.get(i).getAsJsonObject().deepCopy();
                long start = day.atTime(LocalTime.parse(s(p, "start"))).atZone(zone).toEpochSecond();
                if (!programs.isEmpty() && !programs.get(programs.size() - 1).has("ut_stop")) programs.get(programs.size() - 1).addProperty("ut_stop", start);
                p.addProperty("id", day.toEpochDay() * 1000 + i);
                p.addProperty("ut_start", start);
                p.add("age_group", p.has("age") ? p.remove("age") : GSON.toJsonTree("0"));
                if (!p.has("title_origin")) p.add("title_origin", p.get("title"));
                if (p.has("year")) p.add("release_date", p.remove("year"));
                p.addProperty("has_archive", (channel.get("archive").getAsInt() == 1 && start < now()) ? 1 : 0);
                for (String list : new String[]{"categories", "countries"}) {
                    JsonArray named = new JsonArray();
                    if (p.has(list)) for (JsonElement name : p.getAsJsonArray(list)) named.add(o("name", name));
                    p.add(list, named);
                }
                if (p.has("credits")) for (JsonElement credit : p.getAsJsonArray("credits")) credit.getAsJsonObject().add("photos", new JsonArray());
                p.remove("start");
                p.remove("days");
                programs.add(p);
            }
        }
        // The day after the last one is there only to end the last program.
        long end = from.plusDays(days).atStartOfDay(zone).toEpochSecond();
        programs.removeIf(p -> !p.has("ut_stop") || p.get("ut_start").getAsLong() >= end || !filter.test(p));
        return programs;
    }

    // === VOD: the catalogue of the data file, served in the form of each of the three VOD APIs ===

    private JsonObject vod(String endpoint, Map<String, String> q, JsonObject a) {
        JsonObject vod = data.getAsJsonObject("vod");
        String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        JsonObject item = vodItem(q.containsKey("fileid") ? String.valueOf(Long.parseLong(q.get("fileid")) / 100) : q.get("id"));
        boolean serials = endpoint.contains("serial");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : vod.getAsJsonArray(serials ? "serials" : "movies")) {
            JsonObject v = e.getAsJsonObject();
            String genres = "," + q.getOrDefault("genre", "") + ",";
            if (endpoint.contains("search") ? s(v, "name").toLowerCase(Locale.ROOT).contains(query)
                    : !q.containsKey("genre") || v.getAsJsonArray("genres").asList().stream().anyMatch(g -> genres.contains("," + g + ","))) found.add(v);
        }
        if ("best".equals(q.get("type"))) found.sort((v, w) -> Double.compare(w.get("rating").getAsDouble(), v.get("rating").getAsDouble()));
        if ("last".equals(q.get("type"))) found.sort((v, w) -> v.get("added_days_ago").getAsInt() - w.get("added_days_ago").getAsInt());
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("nums", "20")));
        int first = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : (Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))) - 1) * size;
        List<JsonObject> page = found.subList(Math.min(first, found.size()), Math.min(first + size, found.size()));
        JsonArray items = new JsonArray();
        switch (endpoint) {
            case "genres":
            case "vod_genres":
                for (JsonElement e : vod.getAsJsonArray("genres")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("sort_order", items.size());
                    g.addProperty("count", vod.getAsJsonArray("movies").asList().stream().filter(v -> v.getAsJsonObject().getAsJsonArray("genres").contains(g.get("id"))).count());
                    items.add(g);
                }
                return o("genres", items);
            case "list":
            case "search":
            case "serial_list":
            case "serial_search":
            case "vod_serial_list":
            case "vod_serial_search":
                for (JsonObject v : endpoint.contains("search") ? found : page)
                    items.add(o("id", v.get("id"), "name", v.get("name"), "description", v.get("description"), "image_url", poster(v),
                            "genre", genreNames(v), "country", v.get("country"), "year", v.get("year")));
                return o("total", found.size(), "vods", items);
            case "vod_list":
            case "vod_search":
                for (JsonObject v : page)
                    items.add(o("id", v.get("id"), "name", v.get("name"), "name_orig", v.get("name_orig"), "description", v.get("description"),
                            "poster", "vod/" + v.get("id") + ".jpg", "year", v.get("year").getAsLong(), "country", v.get("country"),
                            "genre_str", genreNames(v), "lenght", v.get("duration"), "director", v.get("directors"), "actors", v.get("actors")));
                return o("type", q.getOrDefault("type", "genre"), "total", found.size(), "count", items.size(), "page", first / size + 1, "rows", items);
        }
        if (item == null) return error(0, "No such VOD item");
        switch (endpoint) {
            case "info":
                return o("id", item.get("id"), "name", item.get("name"), "genre", genreNames(item), "image_url", poster(item), "year", item.get("year"),
                        "min_age", item.get("min_age"), "country", item.get("country"), "duration", item.get("duration"), "description", item.get("description"),
                        "actors", item.get("actors"), "directors", item.get("directors"));
            case "vod_info": {
                JsonArray genres = new JsonArray();
                for (JsonElement g : vod.getAsJsonArray("genres"))
                    if (item.getAsJsonArray("genres").contains(g.getAsJsonObject().get("id")))
                        genres.add(o("id", g.getAsJsonObject().get("id"), "name", g.getAsJsonObject().get("name_en")));
                JsonArray tracks = new JsonArray();
                for (JsonElement t : item.has("tracks") ? item.getAsJsonArray("tracks") : new JsonArray()) {
                    JsonObject track = t.getAsJsonObject().deepCopy();
                    track.addProperty("stream_id", tracks.size() + 1);
                    tracks.add(track);
                }
                items.add(o("id", item.get("id").getAsLong() * 100 + 1, "title", item.get("name"), "lenght", item.get("duration"), "tracks", tracks));
                return o("film", o("id", item.get("id"), "name", item.get("name"), "name_orig", item.get("name_orig"), "description", item.get("description"),
                        "poster", "vod/" + item.get("id") + ".jpg", "year", item.get("year").getAsLong(), "country", item.get("country"), "lenght", item.get("duration"),
                        "actors", item.get("actors"), "director", item.get("directors"), "genres", genres, "videos", items));
            }
            case "serial_info":
            case "vod_serial_info":
                for (JsonElement season : item.getAsJsonArray("seasons")) {
                    JsonArray episodes = new JsonArray();
                    for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes"))
                        episodes.add(o("episode", e.getAsJsonObject().get("episode"), "title", e.getAsJsonObject().get("title"), "viewed", false));
                    items.add(o("season", season.getAsJsonObject().get("season"), "episodes", episodes));
                }
                return o("total", items.size(), "seasons", items);
        }
        if (!subscribed(a, "prime_hd")) return error(5, "No valid subscription");
        String stream = root + "stream/" + setting(a, "stream_server").get("value").getAsString() + "/vod/" + item.get("id") + "/";
        switch (endpoint) {
            case "url":
            case "vod_url":
                return o("url", stream + "index.m3u8");
            case "movie_urls":
            case "vod_movie_urls":
            case "serial_url":
            case "vod_serial_url":
                List<String> parts = new ArrayList<>();
                if (!item.has("seasons")) parts.add("");
                else for (JsonElement season : item.getAsJsonArray("seasons"))
                    for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes")) {
                        String s = season.getAsJsonObject().get("season").getAsString(), n = e.getAsJsonObject().get("episode").getAsString();
                        if (q.getOrDefault("season", s).equals(s) && q.getOrDefault("episode", n).equals(n)) parts.add("s" + s + "e" + n + "/");
                    }
                JsonArray urls = new JsonArray();
                for (String part : parts) for (int quality : new int[]{720, 1080}) urls.add(o("quality", quality, "url", stream + part + quality + ".m3u8"));
                return o("total", urls.size(), "studios", new JsonObject[]{o("studio", "Original", "urls", urls)});
            default:
                return null;
        }
    }

    private JsonObject vodItem(String id) {
        for (String kind : new String[]{"movies", "serials"})
            for (JsonElement e : data.getAsJsonObject("vod").getAsJsonArray(kind))
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String genreNames(JsonObject item) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : data.getAsJsonObject("vod").getAsJsonArray("genres"))
            if (item.getAsJsonArray("genres").contains(g.getAsJsonObject().get("id"))) names.add(s(g.getAsJsonObject(), "name_en"));
        return String.join(", ", names);
    }

    private String poster(JsonObject item) {
        return root + "img/vod/" + item.get("id") + ".jpg";
    }

    // === Extra VOD service ===

    private JsonObject extraVod(String endpoint, Map<String, String> q) {
        JsonObject catalogue = data.getAsJsonObject("extra_vod");
        if (endpoint.equals("configuration"))
            return o("result", "ok", "data", o("categories", catalogue.get("categories"), "genres", catalogue.get("genres")));
        if (endpoint.equals("auth/by_partners")) {
            JsonObject a = accounts.get(q.get("isdn"));
            if (a == null || !subscribed(a, "megogo")) return o("result", "error");
            return o("result", "ok", "data", o("nickname", s(a, "login"), "tokens",
                    o("access_token", token(extraVodTokens, s(a, "login")), "access_token_expires_at", now() + 86400)));
        }
        int limit = Integer.parseInt(q.getOrDefault("limit", "20")), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        String text = q.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        JsonObject video = null;
        for (JsonElement e : catalogue.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (endpoint.equals("search") ? s(v, "title").toLowerCase(Locale.ROOT).contains(text)
                    : v.getAsJsonArray("categories").contains(GSON.toJsonTree(Integer.parseInt(q.getOrDefault("category_id", "0"))))
                    && (!q.containsKey("genre") || v.getAsJsonArray("genres").contains(GSON.toJsonTree(Integer.parseInt(q.get("genre")))))) found.add(v);
            String id = q.getOrDefault("id", q.get("video_id"));
            if (v.get("id").getAsString().equals(id)) video = v;
            if (v.has("seasons")) for (JsonElement season : v.getAsJsonArray("seasons"))
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes"))
                    if (episode.getAsJsonObject().get("id").getAsString().equals(id)) video = v;
        }
        if (endpoint.equals("video") || endpoint.equals("search")) {
            JsonArray list = new JsonArray();
            for (JsonObject v : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                JsonObject item = v.deepCopy();
                for (String detail : new String[]{"people", "audio", "subtitles", "seasons", "description"}) item.remove(detail);
                item.add("image", extraVodImage(v));
                item.addProperty("is_series", v.has("seasons"));
                list.add(item);
            }
            return o("result", "ok", "data", o("video_list", list, "total", found.size(), "offset", offset, "limit", limit));
        }
        if (video == null) return o("result", "error");
        JsonArray audio = new JsonArray(), subtitles = new JsonArray();
        if (endpoint.equals("video/info")) {
            JsonObject info = video.deepCopy();
            info.add("image", extraVodImage(video));
            info.addProperty("is_series", video.has("seasons"));
            JsonArray seasons = new JsonArray();
            if (video.has("seasons")) for (JsonElement season : info.remove("seasons").getAsJsonArray()) {
                JsonArray episodes = season.getAsJsonObject().getAsJsonArray("episodes");
                for (int i = 0; i < episodes.size(); i++) episodes.get(i).getAsJsonObject().addProperty("order", i + 1);
                seasons.add(o("order", season.getAsJsonObject().get("order"), "episode_list", episodes));
            }
            info.add("season_list", seasons);
            for (JsonElement t : info.remove("audio").getAsJsonArray()) audio.add(t.getAsJsonObject().get("display_name"));
            for (JsonElement t : info.remove("subtitles").getAsJsonArray()) subtitles.add(t.getAsJsonObject().get("display_name"));
            info.add("audio_list", audio);
            info.add("subtitles", subtitles);
            return o("result", "ok", "data", info);
        }
        if (!endpoint.equals("stream")) return null;
        String login = extraVodTokens.get(q.get("access_token"));
        JsonObject a = (login != null) ? accounts.get(login) : null;
        List<JsonObject> restrictions = new ArrayList<>();
        if (a == null || !subscribed(a, "megogo")) restrictions.add(o("code", "auth", "message", "Not signed in to the service"));
        else if (!video.getAsJsonArray("delivery_rules").contains(GSON.toJsonTree("svod"))) restrictions.add(o("code", "tvod", "message", "This video is sold separately"));
        String stream = root + "megogo/stream/" + q.get("video_id") + "/";
        for (JsonElement t : video.getAsJsonArray("audio")) {
            JsonObject track = t.getAsJsonObject();
            audio.add(o("id", audio.size() + 1, "index", audio.size(), "lang", track.get("lang"), "display_name", track.get("display_name"), "is_active", audio.size() == 0));
        }
        for (JsonElement t : video.getAsJsonArray("subtitles")) {
            JsonObject track = t.getAsJsonObject();
            subtitles.add(o("index", subtitles.size(), "lang", track.get("lang"), "display_name", track.get("display_name"), "url", stream + "sub/" + s(track, "lang") + ".vtt"));
        }
        return o("result", "ok", "data", o("video_id", q.get("video_id"), "title", video.get("title"), "src", stream + "a/0/index.m3u8",
                "audio_tracks", audio, "subtitles", subtitles, "restrictions", restrictions));
    }

    private JsonObject extraVodImage(JsonObject video) {
        String image = root + "img/extra/" + video.get("id") + ".jpg";
        return o("small", image, "big", image, "original", image);
    }

    // === Registration, subscriptions, upgrade ===

    private JsonObject registration(String endpoint, Map<String, String> q, JsonObject body) {
        JsonObject user = null;
        String userId = q.containsKey("user_id") ? q.get("user_id") : s(body, "user_id");
        for (JsonObject u : users) if (u.get("id").getAsString().equals(userId)) user = u;
        String phone = body.has("phone") ? s(body, "phone").replaceAll("\\D+", "") : null, email = s(body, "email");
        switch (endpoint) {
            case "user":
            case "user_usa": {
                if (phone == null || phone.isEmpty() || email == null || email.isEmpty()) return error(0, "Phone and email are required");
                for (JsonObject u : users)
                    if (s(u, "phone").equals(phone))
                        return o("error", o("code", u.has("login") ? 22 : 26, "message", u.has("login") ? "A user with this phone number already exists"
                                : "The phone number of this user is not verified"), "user", o("id", u.get("id").getAsString(), "phone", phone));
                for (JsonObject a : accounts.values())
                    if (email.equalsIgnoreCase(s(a, "email")) && a.has("trial_used")) return error(28, "The test period has already been used");
                user = o("id", users.size() + 1, "phone", phone, "email", email, "code", 1000 + random.nextInt(9000), "usa", endpoint.equals("user_usa"));
                users.add(user);
                return o("user", o("id", user.get("id").getAsString(), "phone", phone, "email", email),
                        "subscribe", o("result", "sms_sent", "data", o("entity_id", user.get("id"), "verificationCode", user.get("code"))));
            }
        }
        if (user == null) return error(0, "No such user");
        switch (endpoint) {
            case "credentials": {
                if (!user.has("login")) {
                    JsonObject trial = data.getAsJsonObject("trial");
                    String login = String.valueOf(trial.get("first_login").getAsLong() + user.get("id").getAsLong());
                    JsonObject a = o("login", login, "password", String.valueOf(100000 + random.nextInt(900000)), "packet_name", trial.get("packet_name"),
                            "packet_expire", now() + trial.get("days").getAsLong() * 86400, "contract", "active", "google_play", 1, "vod", trial.get("vod"),
                            "parental_code", "0000", "phone", user.get("phone"), "email", user.get("email"), "trial_used", true, "settings", new JsonObject());
                    accounts.put(login, a);
                    user.addProperty("login", login);
                }
                JsonObject a = accounts.get(s(user, "login"));
                return o("user", o("id", user.get("id"), "phone", user.get("phone"), "email", user.get("email")), "subscribe",
                        o("result", "ok", "data", o("entity_id", user.get("id"), "login", Long.parseLong(s(a, "login")), "password", a.get("password"))));
            }
            case "phone_change":
                for (JsonObject u : users) if (u != user && s(u, "phone").equals(phone)) return error(22, "A user with this phone number already exists");
                user.addProperty("new_phone", phone);
                user.addProperty("code", 1000 + random.nextInt(9000));
                return o("result", "ok", "sms_verification", o("result", "sms_sent", "data", o("verificationCode", user.get("code"))));
            case "phone_change_confirm":
                if (phone == null || !phone.equals(s(user, "new_phone"))) return error(0, "No change to this phone number was asked for");
                user.add("phone", user.remove("new_phone"));
                return o("result", "ok", "servertime", now());
            default:
                return null;
        }
    }

    private JsonObject subscriptions(String endpoint, JsonObject body) {
        if (endpoint.equals("verify_buyer")) {
            if (account(s(body, "login"), s(body, "password")) == null) return o("status", "error", "message", "Wrong login or password");
            String buyer = null;
            for (JsonObject purchase : purchases.values()) if (purchase.has("login")) buyer = s(purchase, "login");
            return o("status", "ok", "actual_buyer_login", buyer);
        }
        if (!endpoint.equals("verify_purchase")) return null;
        JsonObject report = body.getAsJsonObject("purchase");
        String login = s(body, "user_login");
        if (login == null || login.isEmpty())
            for (JsonObject u : users) if (u.get("id").getAsString().equals(s(body, "user_id"))) login = s(u, "login");
        JsonObject a = (login != null) ? accounts.get(login) : null;
        JsonObject purchase = (report != null) ? purchases.get(s(report, "purchaseToken")) : null;
        String denied = (a == null) ? "No such account"
                : (purchase == null || !s(purchase, "product").equals(s(report, "productId"))) ? "No such purchase"
                : (purchase.has("login") && !s(purchase, "login").equals(login)) ? "The purchase belongs to another account" : null;
        if (denied != null) return o("status", "error", "access_granted", false, "error_message", denied);
        if (!purchase.has("login")) {
            JsonObject product = data.getAsJsonObject("products").getAsJsonObject(s(purchase, "product"));
            a.addProperty("packet_expire", Math.max(now(), a.get("packet_expire").getAsLong()) + product.get("days").getAsLong() * 86400);
            a.add("packet_name", product.get("packet_name"));
            a.addProperty("contract", "active");
            purchase.addProperty("login", login);
        }
        return o("status", "ok", "access_granted", true, "credentials", o("login", login, "password", a.get("password")));
    }

    private JsonObject upgrade(Map<String, String> q) {
        Session session = sessions.get(q.get("PATKER_SSID"));
        if (session == null || session.displaced) return o("error_code", 19, "error_message", "The session has expired");
        if (!q.containsKey("build")) return o("error_code", 12, "error_message", "No build given");
        JsonObject app = data.getAsJsonObject("app");
        if (app == null) return o("error_code", 13, "error_message", "No upgrade available");
        return o("build", app.get("build"), "version", app.get("version"), "description", app.get("description"), "file", root + "android/" + s(app, "file"));
    }

    // === Helpers ===

    private JsonObject account(String login, String password) {
        JsonObject a = (login != null) ? accounts.get(login) : null;
        return (a != null && s(a, "password").equals(password)) ? a : null;
    }

    private JsonObject accountInfo(JsonObject a) {
        return o("login", a.get("login"), "packet_name", a.get("packet_name"), "packet_expire", a.get("packet_expire"),
                "is_google_play_allowed", a.get("google_play"), "last_channel", a.get("last_channel"), "vod", a.get("vod"));
    }

    private JsonObject channel(String id) {
        for (JsonElement c : data.getAsJsonArray("channels"))
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        return null;
    }

    private static String groupName(JsonObject group, String lang) {
        JsonObject names = group.getAsJsonObject("names");
        return (names.has(lang) ? names.get(lang) : names.get("en")).getAsString();
    }

    private static JsonObject contractError(JsonObject a) {
        if ("inactive".equals(s(a, "contract"))) return error(14, "The contract is inactive");
        return "paused".equals(s(a, "contract")) ? error(15, "The contract is paused") : null;
    }

    private static boolean subscribed(JsonObject a, String service) {
        JsonObject vod = a.getAsJsonObject("vod");
        return vod.has(service) && vod.get(service).getAsInt() == 1;
    }

    private static JsonObject subscriptionError(JsonObject a) {
        return (a.get("packet_expire").getAsLong() < now()) ? error(5, "No valid subscription") : null;
    }

    /** A copy of the image descriptors with their base URLs on this server. */
    private JsonArray onServer(JsonArray descriptors) {
        JsonArray copy = descriptors.deepCopy();
        for (JsonElement d : copy) d.getAsJsonObject().addProperty("base_url", root + s(d.getAsJsonObject(), "base_url"));
        return copy;
    }

    private String token(Map<String, String> tokens, String login) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        if (tokens != null) tokens.put(token, login);
        return token;
    }

    private static JsonObject error(long code, String message) {
        return o("error", o("code", code, "message", message));
    }

    private static JsonObject o(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            if (keysAndValues[i + 1] != null) object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return object;
    }

    private static String s(JsonObject object, String key) {
        return (object != null && object.has(key) && !object.get(key).isJsonNull()) ? object.get(key).getAsString() : null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Today by the same clock as now(), which Robolectric runs for the app as well. */
    private static LocalDate today(ZoneId zone) {
        return Instant.ofEpochSecond(now()).atZone(zone).toLocalDate();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }
}
