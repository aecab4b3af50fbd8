package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The content API, {@code /api/Mobile.ashx/?op=...}: programs by language, level and category,
 * their items, a user's subscriptions and dictation history, from data/catalog.json, items.json
 * and history.json. Subscriptions live in memory and change with SubTopicNew/DisSubTopic.
 */
final class ContentApi {
    /** Most programs one user may subscribe (SubTopicNew answers ret -100 beyond it). */
    static final int SUBSCRIBE_LIMIT = 20;

    private final JsonArray cates;
    private final Map<String, JsonObject> programs = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> history = new ArrayList<JsonObject>();
    private final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
    /** Category id -> its parent's id ("0" for a top-level one), and -> its name. */
    private final Map<String, String> cateParent = new HashMap<String, String>();
    private final Map<String, String> cateName = new HashMap<String, String>();

    ContentApi(Store store) {
        JsonObject catalog = store.load("catalog.json");
        cates = catalog.getAsJsonArray("cates");
        for (JsonElement c : cates) {
            JsonObject top = c.getAsJsonObject();
            String id = top.get("ID").getAsString();
            cateParent.put(id, "0");
            cateName.put(id, top.get("Name").getAsString());
            if (top.has("Children")) {
                for (JsonElement child : top.getAsJsonArray("Children")) {
                    cateParent.put(child.getAsJsonObject().get("ID").getAsString(), id);
                    cateName.put(child.getAsJsonObject().get("ID").getAsString(),
                            child.getAsJsonObject().get("Name").getAsString());
                }
            }
        }
        for (JsonElement p : catalog.getAsJsonArray("programs")) {
            JsonObject program = p.getAsJsonObject();
            String id = program.get("ID").getAsString();
            program.addProperty("Logo", Media.imageUrl(id));
            programs.put(id, program);
        }
        for (JsonElement i : store.load("items.json").getAsJsonArray("items")) {
            JsonObject item = i.getAsJsonObject();
            JsonObject program = programs.get(item.get("TopicID").getAsString());
            String cate = program.get("CateID").getAsString();
            item.addProperty("CateID", cate);
            item.addProperty("CateName", cateName.get(cate));
            item.addProperty("Lang", program.get("Lang").getAsString());
            item.addProperty("TopicName", program.get("Name").getAsString());
            item.addProperty("TopicPic", program.get("Logo").getAsString());
            item.addProperty("AudioUrl", Media.audioUrl(item.get("ID").getAsString()));
            item.addProperty("ReleaseDate", "/Date(" + item.get("ReleaseDate").getAsString() + ")/");
            for (String empty : new String[] {"SubjectID", "ListenHY"}) {
                item.addProperty(empty, "0");
            }
            items.put(item.get("ID").getAsString(), item);
        }
        for (JsonElement h : store.load("history.json").getAsJsonArray("history")) {
            addHistory(h.getAsJsonObject());
        }
    }

    /** Duration (seconds) of an item, or -1 if there is no such item. */
    synchronized int duration(String itemId) {
        JsonObject item = items.get(itemId);
        return item == null ? -1 : Integer.parseInt(item.get("Duration").getAsString());
    }

    synchronized void addHistory(JsonObject h) {
        JsonObject item = items.get(h.get("ArticleID").getAsString());
        if (item != null) {
            h.addProperty("ArticleTitle", item.get("cTitle").getAsString());
            h.addProperty("Lang", item.get("Lang").getAsString());
        }
        if (!h.has("ID")) {
            h.addProperty("ID", String.valueOf(9001 + history.size()));
        }
        String date = h.has("DateAdded") ? h.get("DateAdded").getAsString() : String.valueOf(System.currentTimeMillis());
        h.addProperty("DateAdded", date.startsWith("/Date(") ? date : "/Date(" + date + ")/");
        for (String key : new String[] {"UserName", "ListenContent", "ErrorWords", "ErrorWordNum", "ListenTime", "Score", "Bounty", "NoteContent"}) {
            if (!h.has(key)) {
                h.addProperty(key, key.equals("ErrorWordNum") || key.equals("Bounty") ? "0" : "");
            }
        }
        history.add(h);
    }

    synchronized void handle(Exchange ex) throws IOException {
        String op = ex.param("", "op");
        switch (op) {
            case "TopicCates":
                ex.json(cates.toString());
                return;
            case "GetTopics":
            case "GetTopicsCateList":
                ex.json(page(ex, filterPrograms(ex)).toString());
                return;
            case "SearchTopic": {
                String word = ex.param("", "keywords", "keyword", "key", "word", "words", "name", "search", "q").toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject p : filterPrograms(ex)) {
                    String text = (p.get("Name").getAsString() + " " + p.get("Summary").getAsString()).toLowerCase(Locale.ROOT);
                    if (!word.isEmpty() && text.contains(word)) {
                        found.add(p);
                    }
                }
                ex.json(page(ex, found).toString());
                return;
            }
            case "GetTopicDetailByProgramId": {
                JsonObject p = programs.get(ex.param("", "programId", "topicId", "id", "menuId"));
                ex.json(p == null ? "" : p.toString());
                return;
            }
            case "GetListenList3":
                ex.json(page(ex, sortedItems(ex, filterItems(ex, null))).toString());
                return;
            case "GetListenArticleList":
                ex.json(page(ex, sortedItems(ex, filterItems(ex, ex.param("", "topicId", "programId", "id")))).toString());
                return;
            case "GetListen3":
            case "GetListen": {
                JsonObject item = items.get(ex.param("", "id"));
                ex.json(item == null ? "" : "[" + item + "]");
                return;
            }
            case "GetListenInfo": {
                JsonObject item = items.get(ex.param("", "id"));
                ex.json(item == null ? "" : item.toString());
                return;
            }
            case "GetUserListenList3": {
                String user = ex.param("", "userId");
                String lang = ex.param("all", "lang");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (int i = history.size() - 1; i >= 0; i--) {
                    JsonObject h = history.get(i);
                    if (h.get("UserID").getAsString().equals(user)
                            && ("all".equals(lang) || lang.equals(h.get("Lang").getAsString()))) {
                        rows.add(h);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(millis(b.get("DateAdded").getAsString()), millis(a.get("DateAdded").getAsString()));
                    }
                });
                ex.json(page(ex, rows).toString());
                return;
            }
            case "GetMyMenuList": {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (String id : subscriptionsOf(ex.param("", "userId", "userID"))) {
                    mine.add(programs.get(id));
                }
                ex.json(page(ex, mine).toString());
                return;
            }
            case "SubTopicNew": {
                Set<String> mine = subscriptionsOf(ex.param("", "userId", "userID"));
                String topic = ex.param("", "topicId", "menuID");
                if (!programs.containsKey(topic)) {
                    ex.json("{\"ret\":-1,\"data\":0}");
                } else if (!mine.contains(topic) && mine.size() >= SUBSCRIBE_LIMIT) {
                    ex.json("{\"ret\":-100,\"data\":" + SUBSCRIBE_LIMIT + "}");
                } else {
                    mine.add(topic);
                    ex.json("{\"ret\":0,\"data\":" + mine.size() + ",\"result\":true}");
                }
                return;
            }
            case "DisSubTopic": {
                Set<String> mine = subscriptionsOf(ex.param("", "userId", "userID"));
                boolean removed = mine.remove(ex.param("", "topicId", "menuID"));
                ex.json(removed ? "{\"ret\":0,\"data\":" + mine.size() + ",\"result\":true}"
                        : "{\"ret\":-1,\"data\":" + mine.size() + ",\"result\":false}");
                return;
            }
            case "MenuIsSub":
                ex.json(String.valueOf(subscriptionsOf(ex.param("", "userID", "userId")).contains(ex.param("", "menuID", "topicId"))));
                return;
            default:
                ex.send(404, "text/plain", "no op " + op);
        }
    }

    private Set<String> subscriptionsOf(String user) {
        Set<String> mine = subscriptions.get(user);
        if (mine == null) {
            mine = new LinkedHashSet<String>();
            subscriptions.put(user, mine);
        }
        return mine;
    }

    private static boolean langMatches(Exchange ex, JsonObject o) {
        String lang = ex.param("all", "lang");
        return "all".equals(lang) || lang.equals(o.get("Lang").getAsString());
    }

    private static boolean levelMatches(Exchange ex, JsonObject o) {
        String level = ex.param("0", "level");
        return "0".equals(level) || level.equals(o.get("ListenLevel").getAsString());
    }

    /**
     * Programs of the language and level asked for; cateID (a category) or else cateParentID (a
     * top-level category and all under it) narrows them, "0" meaning all.
     */
    private List<JsonObject> filterPrograms(Exchange ex) {
        String cate = ex.param("0", "cateID");
        String parent = ex.param("0", "cateParentID");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : programs.values()) {
            String pc = p.get("CateID").getAsString();
            boolean inCate = !"0".equals(cate) ? cate.equals(pc)
                    : "0".equals(parent) || parent.equals(pc) || parent.equals(cateParent.get(pc));
            if (inCate && langMatches(ex, p) && levelMatches(ex, p)) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> filterItems(Exchange ex, String topic) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject i : items.values()) {
            if ((topic == null || topic.equals(i.get("TopicID").getAsString())) && langMatches(ex, i) && levelMatches(ex, i)) {
                out.add(i);
            }
        }
        return out;
    }

    /** Newest first, or oldest first when isASC is "true". */
    private static List<JsonObject> sortedItems(Exchange ex, List<JsonObject> list) {
        final boolean asc = "true".equalsIgnoreCase(ex.param("false", "isASC"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(millis(a.get("ReleaseDate").getAsString()), millis(b.get("ReleaseDate").getAsString()));
                return asc ? c : -c;
            }
        });
        return list;
    }

    static long millis(String date) {
        return Long.parseLong(date.replaceAll("[^0-9]", ""));
    }

    /** Page pageIndex (from 1) of pageSize rows (default 10). */
    private static JsonArray page(Exchange ex, List<JsonObject> rows) {
        int size = Math.max(1, ex.intParam(10, "pageSize"));
        int index = Math.max(1, ex.intParam(1, "pageIndex"));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
