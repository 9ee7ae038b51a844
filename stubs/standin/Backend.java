// Stand-in for the app's backend API (guest login, push-token and AppsFlyer-id binding, channel report) on a standin.DomainServer.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The routes {@code app.data.ApiRepository} calls, all POST with a JSON body, answering {@code {"data": ...}}:
 * <ul>
 * <li>{@code /api/guest/login} ({@code guestId}, {@code challenge}, {@code challengeKey}): a new guest id gets an
 * account (a uid and an access token, kept in {@link #guests}) and each login answers {@code uid},
 * {@code accessToken}, {@code loginStatus} ({@link #loginStatus}) and {@code routePath} ({@link #routePath}). While
 * {@link #challenge} is set, a login that does not carry it answers only {@code loginStatus} 5.</li>
 * <li>{@code /api/push/bind} ({@code fcmToken}): kept in {@link #pushTokens}.</li>
 * <li>{@code /api/af/bind} ({@code afId}, with {@code Authorization: Bearer <access token>}): kept in {@link #afIds}
 * by that token; an unknown token answers 401.</li>
 * <li>{@code /api/channel/report} ({@code fb_key}) and {@code /api/channel/report-backup} (the channel's params):
 * kept in {@link #channelReports}; each answers {@link #channelActivity}, {@link #channelRoutePath} and, as
 * {@code attributionParent}, the params it was sent.</li>
 * </ul>
 * A caller makes a route fail with the server's {@code failWith}.
 */
public final class Backend {
    private static final Gson GSON = new Gson();

    /** Guest id to its account: uid and access token. */
    public final Map<String, List<String>> guests = new ConcurrentHashMap<>();
    public final List<String> pushTokens = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> afIds = new ConcurrentHashMap<>();
    /** Path and body of each channel report, in order. */
    public final List<List<String>> channelReports = Collections.synchronizedList(new ArrayList<>());
    public volatile int loginStatus = 1;
    public volatile String routePath;
    public volatile String challenge;
    public volatile String channelActivity = "";
    public volatile String channelRoutePath;

    public static Backend on(DomainServer server) {
        Backend backend = new Backend();
        server.route("/api/guest/login", backend::guestLogin);
        server.route("/api/push/bind", call -> {
            backend.pushTokens.add(String.valueOf(body(call).get("fcmToken")));
            return data(Map.of());
        });
        server.route("/api/af/bind", backend::bindAfId);
        server.route("/api/channel/report", backend::channelReport);
        server.route("/api/channel/report-backup", backend::channelReport);
        return backend;
    }

    private DomainServer.Reply guestLogin(DomainServer.Call call) {
        Object guestId = body(call).get("guestId");
        if (guestId == null) return new DomainServer.Reply(400, "{\"error\":\"guestId\"}");
        Map<String, Object> answer = new HashMap<>();
        String demanded = challenge;
        if (demanded != null && !demanded.equals(body(call).get("challenge"))) {
            answer.put("loginStatus", 5);
            return data(answer);
        }
        List<String> account = guests.computeIfAbsent((String) guestId,
                id -> List.of("u" + UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString()));
        answer.put("uid", account.get(0));
        answer.put("accessToken", account.get(1));
        answer.put("loginStatus", loginStatus);
        answer.put("routePath", routePath);
        return data(answer);
    }

    private DomainServer.Reply bindAfId(DomainServer.Call call) {
        String authorization = String.valueOf(call.headers.getFirst("Authorization"));
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        if (guests.values().stream().noneMatch(account -> account.get(1).equals(token))) {
            return new DomainServer.Reply(401, "{\"error\":\"token\"}");
        }
        afIds.put(token, String.valueOf(body(call).get("afId")));
        return data(Map.of());
    }

    private DomainServer.Reply channelReport(DomainServer.Call call) {
        channelReports.add(List.of(call.path, call.body));
        Map<String, Object> answer = new HashMap<>();
        answer.put("activity", channelActivity);
        answer.put("routePath", channelRoutePath);
        answer.put("attributionParent", call.body);
        return data(answer);
    }

    private static Map<String, Object> body(DomainServer.Call call) {
        Map<String, Object> body = GSON.fromJson(call.body, new TypeToken<Map<String, Object>>() {}.getType());
        return body == null ? Map.of() : body;
    }

    private static DomainServer.Reply data(Object data) {
        return new DomainServer.Reply(200, GSON.toJson(Map.of("data", data)));
    }
}
