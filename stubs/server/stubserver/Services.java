package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The app's other backends: word lookup, update checks, the "more apps" wall, the remote config,
 * the speaking forum (data/dictionary.json, apps.json, config.json, forum.json); and plain
 * stand-ins of the services that are not rebuilt: the account service (users only from register
 * calls, and the guest accounts that the app asks for; a sign-in gives tokens and a club auth
 * cookie, which it converts back to that user), the DSP ad server ("no ad" unless a test loads
 * one), push registration, and the analytics/crash collectors (accepted and dropped).
 */
final class Services {
    private static final String OK = "{\"status\":0,\"message\":\"\",\"data\":{}}";

    private final JsonObject dictionary;
    private final JsonObject versions;
    private final JsonObject wall;
    private final JsonObject config;
    private final JsonObject forum;
    private final Map<String, JsonObject> topics = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> usersByName = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> usersByToken = new HashMap<String, JsonObject>();
    private final Map<String, String> dspAds = new HashMap<String, String>();
    private final List<String> pushDevices = new ArrayList<String>();
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private long nextUserId = 2001;
    private int nextTopicId = 3500;

    Services(Store store) {
        dictionary = store.load("dictionary.json");
        JsonObject apps = store.load("apps.json");
        versions = apps.getAsJsonObject("versions");
        wall = apps.getAsJsonObject("wall");
        config = store.load("config.json");
        forum = store.load("forum.json");
        for (Map.Entry<String, JsonElement> board : forum.getAsJsonObject("boards").entrySet()) {
            for (JsonElement t : board.getValue().getAsJsonObject().getAsJsonArray("topics")) {
                t.getAsJsonObject().addProperty("BoardID", board.getKey());
                topics.put(t.getAsJsonObject().get("TopicID").getAsString(), t.getAsJsonObject());
            }
        }
    }

    /** Answers the call if it is one of these services; false if not. */
    synchronized boolean handle(Exchange ex) throws IOException {
        String p = ex.path.toLowerCase(Locale.ROOT);
        String host = ex.host;
        if (p.endsWith("/getwordcomment.ashx")) {
            word(ex);
        } else if (p.endsWith("/mobile_update.ashx")) {
            JsonObject v = version(ex.param("com.hj.dictation", "appname"));
            JsonObject out = new JsonObject();
            out.addProperty("ver", v.get("ver").getAsInt());
            out.addProperty("url", Media.HOST + "/apk/" + ex.param("app", "appname") + ".apk");
            out.addProperty("desc", v.get("desc").getAsString());
            ex.json(out.toString());
        } else if (p.endsWith("/appupmobile.ashx")) {
            update(ex);
        } else if (p.endsWith("/getappadvertising.ashx")) {
            adWall(ex);
        } else if (p.endsWith(".apk")) {
            // Any .apk path answers with a short text body under the package media type, not an
            // installable archive as a real download would be.
            ex.send(200, "application/vnd.android.package-archive", ("stand-in package " + p).getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/check_updates/")) {
            if (p.startsWith("/check_updates/config")) {
                ex.json("{\"status\":0,\"message\":\"\",\"data\":{\"config\":" + config.get("config") + "}}");
            } else {
                ex.json("{\"status\":0,\"message\":\"\",\"data\":[]}");
            }
        } else if (host.startsWith("ads") && !p.startsWith("/img/")) {
            dsp(ex);
        } else if (p.endsWith("/push/v1/device")) {
            pushDevices.add(ex.body);
            ex.json("{\"status\":0,\"message\":\"\",\"data\":{\"device_id\":\"" + pushDevices.size() + "\"}}");
        } else if (host.contains("account") || host.contains("captcha") || (host.startsWith("cdn") && p.startsWith("/account"))) {
            account(ex, p);
        } else if (host.contains("bbs") || p.startsWith("/bbs")) {
            forum(ex, p);
        } else if (host.contains("log.") || host.contains("upload") || host.contains("config") || host.startsWith("stats")
                || p.endsWith("/client_utility.ashx") || host.contains("push")) {
            ex.json(OK);
        } else {
            return false;
        }
        return true;
    }

    // ---- word lookup: {"Word","Comment"}; an unknown word has an empty Comment
    private void word(Exchange ex) throws IOException {
        String w = ex.param("", "word").trim();
        JsonObject lang = dictionary.getAsJsonObject(ex.param("en", "lang"));
        JsonElement comment = lang == null ? null : lang.get(w.toLowerCase(Locale.ROOT));
        JsonObject out = new JsonObject();
        out.addProperty("Word", w);
        out.addProperty("Comment", comment == null ? "" : comment.getAsString());
        ex.json(out.toString());
    }

    private JsonObject version(String app) {
        JsonObject v = versions.getAsJsonObject(app);
        return v != null ? v : versions.getAsJsonObject("com.hj.dictation");
    }

    /** Current update check: ver 0 when the caller's version code is the latest, else the latest. */
    private void update(Exchange ex) throws IOException {
        String app = ex.param("com.hj.dictation", "app_name", "appAlias", "app_alias", "appname", "package_name", "alias");
        JsonObject v = version(app);
        // the caller's version code: a numeric parameter named like "version_code"; none means up to date
        int have = Integer.MAX_VALUE;
        for (Map.Entry<String, String> e : ex.params.entrySet()) {
            if (e.getKey().toLowerCase(Locale.ROOT).contains("ver") && e.getValue().matches("[0-9]{1,9}")) {
                have = Integer.parseInt(e.getValue());
                break;
            }
        }
        JsonObject data = new JsonObject();
        boolean newer = v.get("ver").getAsInt() > have;
        data.addProperty("ver", newer ? v.get("ver").getAsInt() : 0);
        data.addProperty("title", newer ? v.get("title").getAsString() : "");
        data.addProperty("desc", newer ? v.get("desc").getAsString() : "");
        data.addProperty("txtconfirm", "更新");
        data.addProperty("txtcancel", "以后再说");
        data.addProperty("url", newer ? Media.HOST + "/apk/" + app + ".apk" : "");
        data.addProperty("force_upgrade", newer && v.get("force_upgrade").getAsBoolean());
        data.addProperty("dateadded", v.get("dateadded").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("message", "");
        out.add("data", data);
        ex.json(out.toString());
    }

    /**
     * GetAppAdvertising.ashx: advert_type 2 ("more apps" wall) and 4 (spread) list the wall's apps
     * not yet sent since time_stamp (all when the stamp is older than ad_lastupdate); other types
     * (splash 6, bind-install 5) have none.
     */
    private void adWall(Exchange ex) throws IOException {
        int type = ex.intParam(2, "advert_type");
        String since = ex.param("", "time_stamp");
        String last = wall.get("ad_lastupdate").getAsString();
        boolean changed = since.isEmpty() || "null".equals(since) || since.compareTo(last) < 0;
        JsonArray list = new JsonArray();
        if (type == 2 || type == 4) {
            int order = 1;
            for (JsonElement e : wall.getAsJsonArray("apps")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                String pkg = a.get("package_name").getAsString();
                a.addProperty("app_orderby", order++);
                a.addProperty("app_iconurl", Media.imageUrl("icon-" + pkg));
                a.addProperty("app_imageurl", Media.imageUrl("big-" + pkg));
                a.addProperty("app_actionurl", a.get("app_actiontype").getAsInt() == 1 ? Media.HOST + "/apk/" + pkg + ".apk" : "http://m.example/app/" + pkg);
                a.addProperty("app_scheme", "");
                list.add(a);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("ad_id", wall.get("ad_id").getAsInt());
        content.addProperty("ad_name", wall.get("ad_name").getAsString());
        content.addProperty("ad_type", type);
        content.addProperty("ad_begintime", "2014-01-01 00:00:00");
        content.addProperty("ad_endtime", "2030-01-01 00:00:00");
        content.addProperty("ad_existappisdisplay", false);
        content.addProperty("ad_israndom", false);
        content.addProperty("ad_lastupdate", last);
        content.addProperty("ad_haschange", changed);
        content.add("ad_app_list", list);
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("message", "");
        out.add("content", content);
        ex.json(out.toString());
    }

    // ---- DSP ad server: "no ad" unless a test loaded one (per slot, or "*" for all)
    private void dsp(Exchange ex) throws IOException {
        for (Map.Entry<String, String> ad : dspAds.entrySet()) {
            if (ad.getKey().equals("*") || ex.params.containsValue(ad.getKey())) {
                ex.json(ad.getValue());
                return;
            }
        }
        // No ad is a failed request (the splash reads any answer that succeeds as an ad with an image).
        ex.send(404, "application/json", "{\"status\":1,\"message\":\"no ad\"}");
    }

    /** A test's call: loads (body = the whole DspAdEntity JSON) or, with an empty body, clears the ad of a slot. */
    synchronized void loadDspAd(String slot, String entity) {
        if (entity == null || entity.trim().isEmpty()) {
            dspAds.remove(slot);
        } else {
            dspAds.put(slot, entity);
        }
    }

    /** A test's call: sets fields (ver, desc, force_upgrade, ...) of an app's current version. */
    synchronized void setVersion(JsonObject fields) {
        JsonObject v = version(fields.has("app") ? fields.get("app").getAsString() : "com.hj.dictation");
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            v.add(f.getKey(), f.getValue());
        }
    }

    // ---- account service: only users registered here (by the app's register call or a test's call) and guests
    /** Registers a user; returns the user, or null if the name is taken. */
    synchronized JsonObject register(String name, String password, String email, String mobile, String userId) {
        if (name.isEmpty() || usersByName.containsKey(name.toLowerCase(Locale.ROOT))) {
            return null;
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", userId != null && !userId.isEmpty() ? Long.parseLong(userId) : nextUserId++);
        u.addProperty("user_name", name);
        u.addProperty("nick_name", name);
        u.addProperty("email", email);
        u.addProperty("mobile", mobile);
        u.addProperty("avatar", Media.imageUrl("avatar-" + name));
        u.addProperty("is_guest", false);
        u.addProperty("password", password);
        usersByName.put(name.toLowerCase(Locale.ROOT), u);
        return u;
    }

    private void account(Exchange ex, String p) throws IOException {
        boolean tokenPath = p.endsWith("/access_token") || p.endsWith("/users/accesstoken");
        if ((p.endsWith("/account/login") || tokenPath) && "POST".equals(ex.method)) {
            String account = ex.param("", "account", "username", "user_name", "userName");
            String password = ex.param("", "password", "pwd");
            JsonObject u = findUser(account);
            if (u == null || !passwordMatches(u.get("password").getAsString(), password)) {
                accountError(ex, 10003, "用户名或密码错误");
            } else {
                accountOk(ex, signIn(u));
            }
        } else if ((p.endsWith("/account") || p.endsWith("/users")) && "POST".equals(ex.method)) {
            JsonObject u = register(ex.param("", "username", "user_name", "userName"), ex.param("", "password", "pwd"),
                    ex.param("", "email"), ex.param("", "mobile"), null);
            if (u == null) {
                accountError(ex, 10001, "用户名已存在");
            } else {
                accountOk(ex, signIn(u));
            }
        } else if (tokenPath && "DELETE".equals(ex.method)) {
            usersByToken.remove(token(ex));
            ex.json(OK);
        } else if (p.endsWith("/users/renewtoken")) {
            // a refresh token the stand-in issued: a new pair of tokens, the old session ends
            JsonObject u = session("refresh_token", ex.param("", "refreshtoken", "refresh_token"));
            if (u == null) {
                accountError(ex, 10004, "登录已过期");
            } else {
                usersByToken.remove(u.get("access_token").getAsString());
                accountOk(ex, signIn(u));
            }
        } else if (p.endsWith("/users/acctoken/convert") && "POST".equals(ex.method)) {
            // the club auth cookie that the stand-in gave at sign-in: that session's user
            JsonObject u = session("club_auth", ex.param("", "club_auth_cookie"));
            if (u == null) {
                accountError(ex, 10004, "未登录");
            } else {
                accountOk(ex, u);
            }
        } else if (p.endsWith("/users/anonymous") && "POST".equals(ex.method)) {
            // a guest account: signed in at once, with no name or password to sign in with later
            JsonObject u = new JsonObject();
            u.addProperty("user_id", nextUserId);
            u.addProperty("user_name", "guest" + nextUserId++);
            u.addProperty("nick_name", "");
            u.addProperty("is_guest", true);
            accountOk(ex, signIn(u));
        } else if (p.endsWith("/user/basic_info") || p.endsWith("/users/base")) {
            JsonObject u = usersByToken.get(token(ex));
            if (u == null) {
                accountError(ex, 10004, "未登录");
            } else {
                accountOk(ex, u);
            }
        } else {
            accountError(ex, -1, "not served by the stand-in");
        }
    }

    private JsonObject findUser(String account) {
        JsonObject u = usersByName.get(account.toLowerCase(Locale.ROOT));
        if (u == null) {
            for (JsonObject each : usersByName.values()) {
                if (account.equals(each.get("mobile").getAsString()) || account.equalsIgnoreCase(each.get("email").getAsString())) {
                    u = each;
                }
            }
        }
        return u;
    }

    /** The password as sent, or its MD5 (the form the app may send for a password a test registered). */
    private static boolean passwordMatches(String stored, String sent) {
        return !sent.isEmpty() && (sent.equals(stored) || sent.equalsIgnoreCase(md5(stored)));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session, with its tokens and the club auth cookie that the login page passes on (club_auth). */
    private JsonObject signIn(JsonObject u) {
        JsonObject session = u.deepCopy();
        session.remove("password");
        session.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("club_auth", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("expire_in", 7 * 24 * 3600);
        usersByToken.put(session.get("access_token").getAsString(), session);
        return session;
    }

    /** The live session whose field (refresh_token, club_auth) has this value, or null. */
    private JsonObject session(String field, String value) {
        for (JsonObject s : usersByToken.values()) {
            if (!value.isEmpty() && value.equals(s.get(field).getAsString())) {
                return s;
            }
        }
        return null;
    }

    private static String token(Exchange ex) {
        String h = ex.header("Access-Token");
        return h != null ? h : ex.param("", "access_token", "accessToken", "token");
    }

    private static void accountOk(Exchange ex, JsonObject user) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("message", "");
        out.add("data", user);
        ex.json(out.toString());
    }

    private static void accountError(Exchange ex, int status, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        ex.json(out.toString());
    }

    // ---- speaking forum: envelope {status:100, msg, data:{data, topData, count}}
    private void forum(Exchange ex, String p) throws IOException {
        if (p.contains("banner")) {
            JsonObject b = forum.getAsJsonObject("banner").deepCopy();
            b.addProperty("img", Media.imageUrl("banner-" + b.get("topicId").getAsString()));
            b.addProperty("url", "http://" + ex.host + "/m/topic.aspx?id=" + b.get("topicId").getAsString());
            forumOk(ex, b, 1);
        } else if (p.contains("message")) {
            JsonObject counts = new JsonObject();
            counts.addProperty("AtCount", 0);
            counts.addProperty("ReCount", repliesTo(ex.param("", "userName", "username")));
            JsonObject out = new JsonObject();
            out.addProperty("status", 100);
            out.add("data", counts);
            ex.json(out.toString());
        } else if (p.matches("/upload/[0-9]+\\.(jpg|amr)")) {
            int n = Integer.parseInt(p.substring(8, p.lastIndexOf('.')));
            if (n < 1 || n > uploads.size()) {
                ex.send(404, "text/plain", "no such upload");
            } else {
                ex.send(200, p.endsWith(".amr") ? "audio/amr" : "image/jpeg", uploads.get(n - 1));
            }
        } else if (p.contains("upload")) {
            // a media upload: a JSON line (userID, type, token, length), then the file's bytes
            int nl = 0;
            while (nl < ex.raw.length && ex.raw[nl] != '\n') {
                nl++;
            }
            String type = new String(ex.raw, 0, nl, StandardCharsets.UTF_8).contains(".amr") ? ".amr" : ".jpg";
            uploads.add(java.util.Arrays.copyOfRange(ex.raw, Math.min(nl + 1, ex.raw.length), ex.raw.length));
            ex.json("{\"status\":100,\"msg\":\"\",\"data\":\"http://" + ex.host + "/upload/" + uploads.size() + type + "\"}");
        } else if (p.contains("reply") || p.contains("addpost") || p.endsWith("/post")) {
            String topicId = ex.param("", "topicID", "topicId", "TopicID");
            JsonObject t = topics.get(topicId);
            JsonObject user = usersByToken.get(ex.param("", "token"));
            String name = user != null ? user.get("user_name").getAsString() : ex.param("guest", "userName", "username");
            if (t == null && !topicId.isEmpty() && !"0".equals(topicId)) {
                forumError(ex, 404, "帖子不存在");
                return;
            }
            if (t == null) {
                // a new topic of a board
                String board = ex.param("133721224", "boardID", "boardId", "BoardID");
                JsonObject boardObj = forum.getAsJsonObject("boards").getAsJsonObject(board);
                if (boardObj == null) {
                    forumError(ex, 404, "版块不存在");
                    return;
                }
                t = new JsonObject();
                t.addProperty("TopicID", String.valueOf(nextTopicId++));
                t.addProperty("Title", ex.param("", "title", "Title"));
                t.addProperty("Summary", ex.param("", "content", "Content"));
                for (String zero : new String[] {"IsTop", "IsBest", "IsHot", "AudioTime", "RateSum"}) {
                    t.addProperty(zero, "0");
                }
                t.addProperty("LastReplyUserName", name);
                t.addProperty("LastReplyDate", String.valueOf(System.currentTimeMillis()));
                t.addProperty("BoardID", board);
                t.add("replies", new JsonArray());
                boardObj.getAsJsonArray("topics").add(t);
                topics.put(t.get("TopicID").getAsString(), t);
            } else {
                // a reply to the topic (AddPost), or to one of its replies (AddPostReply: postID)
                JsonObject r = new JsonObject();
                r.addProperty("user", name);
                r.addProperty("text", ex.param("", "content", "Content", "text"));
                r.addProperty("date", String.valueOf(System.currentTimeMillis()));
                r.addProperty("to", ex.param("", "postID", "parentID"));
                r.addProperty("img", ex.param("", "imgPath"));
                r.addProperty("audio", ex.param("", "audioPath"));
                t.getAsJsonArray("replies").add(r);
                t.addProperty("LastReplyUserName", name);
                t.addProperty("LastReplyDate", r.get("date").getAsString());
            }
            forumOk(ex, row(t), 1);
        } else if (p.contains("login") || p.contains("build")) {
            ex.http.getResponseHeaders().set("Location", ex.param("http://" + ex.host + "/m/topic.aspx?id=3001", "url"));
            ex.send(302, "text/plain", "");
        } else if (p.contains("/topic")) {
            // the topic page (m/topic.aspx?id=N, or .../topic/N)
            JsonObject t = topics.get(ex.param(p.replaceAll(".*?([0-9]*)/?$", "$1"), "id"));
            if (t == null) {
                ex.send(404, "text/html", "<html><body>帖子不存在</body></html>");
                return;
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(t.get("Title").getAsString())).append("</title></head><body><h1>")
                    .append(esc(t.get("Title").getAsString())).append("</h1><p>").append(esc(t.get("Summary").getAsString())).append("</p><ul>");
            for (JsonElement r : t.getAsJsonArray("replies")) {
                html.append("<li><b>").append(esc(r.getAsJsonObject().get("user").getAsString())).append("</b>: ")
                        .append(esc(r.getAsJsonObject().get("text").getAsString())).append("</li>");
            }
            ex.send(200, "text/html", html.append("</ul></body></html>").toString());
        } else {
            // the topics of a board, top ones first, then by last reply; page / pageSize
            String board = ex.param("133721224", "boardId", "boardID", "BoardID", "bid");
            JsonObject boardObj = forum.getAsJsonObject("boards").getAsJsonObject(board);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (boardObj != null) {
                for (JsonElement t : boardObj.getAsJsonArray("topics")) {
                    rows.add(t.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> {
                int top = b.get("IsTop").getAsString().compareTo(a.get("IsTop").getAsString());
                return top != 0 ? top : Long.compare(Long.parseLong(b.get("LastReplyDate").getAsString()), Long.parseLong(a.get("LastReplyDate").getAsString()));
            });
            int size = Math.max(1, ex.intParam(10, "pageSize", "size", "pagesize"));
            int page = Math.max(1, ex.intParam(1, "page", "pageIndex", "pageNo"));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                out.add(row(rows.get(i)));
            }
            forumOk(ex, out, rows.size());
        }
    }

    /** Replies by others in the topics where the user has replied. */
    private int repliesTo(String userName) {
        int n = 0;
        for (JsonObject t : topics.values()) {
            int others = 0;
            boolean mine = false;
            for (JsonElement r : t.getAsJsonArray("replies")) {
                boolean byUser = userName.equals(r.getAsJsonObject().get("user").getAsString());
                mine |= byUser;
                others += byUser ? 0 : 1;
            }
            n += mine ? others : 0;
        }
        return n;
    }

    /** A topic as the list shows it (BBSItemModel). */
    private JsonObject row(JsonObject t) {
        JsonObject r = t.deepCopy();
        r.add("ReplyNum", new com.google.gson.JsonPrimitive(String.valueOf(t.getAsJsonArray("replies").size())));
        r.remove("replies");
        r.addProperty("LastReplyUserID", "");
        r.addProperty("ThumbImg", Media.imageUrl("topic-" + t.get("TopicID").getAsString()));
        r.addProperty("AudioPath", "0".equals(t.get("AudioTime").getAsString()) ? "" : Media.audioUrl("5013"));
        return r;
    }

    private static void forumOk(Exchange ex, JsonElement data, int count) throws IOException {
        JsonObject content = new JsonObject();
        content.add("data", data);
        content.add("topData", new JsonArray());
        content.addProperty("count", count);
        JsonObject out = new JsonObject();
        out.addProperty("status", 100);
        out.addProperty("msg", "");
        out.add("data", content);
        ex.json(out.toString());
    }

    private static void forumError(Exchange ex, int status, String msg) throws IOException {
        ex.json("{\"status\":" + status + ",\"msg\":" + new com.google.gson.JsonPrimitive(msg) + "}");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
