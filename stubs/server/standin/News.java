// Part of the stand-in for the app's unreachable web servers (see StandInServer): written for this app, not a real server.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.Req;
import static standin.StandInServer.Resp;
import static standin.StandInServer.arr;
import static standin.StandInServer.avatar;
import static standin.StandInServer.esc;
import static standin.StandInServer.html;
import static standin.StandInServer.json;
import static standin.StandInServer.list;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.time;

/** News group: splash wallpaper, the five feeds, article records and pages, search, comments. */
class News {

    private static final String CACHE = "http://cache.tuwan.com/app/?appid=9";
    private static final String IMG = "http://img.tuwan.com/uploads/allimg/";

    private final JSONObject wallpaper;
    private final List<JSONObject> articles;
    private final List<JSONObject> comments;
    private final Esport esport;

    News(JSONObject data, JSONObject commentData, Esport esport) {
        this.esport = esport;
        wallpaper = data.optJSONObject("wallpaper");
        articles = list(data.optJSONArray("articles"));
        Collections.sort(articles, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("pubdate"), a.optLong("pubdate"));
            }
        });
        comments = list(commentData.optJSONArray("comments"));
    }

    /** Path /app/ on cache.* and api.*: the feed, page or record is chosen by class= (record: aid= alone). */
    Resp app(Req r) {
        String cls = r.p("class");
        int aid = r.n("aid", 0);
        switch (cls) {
            case "wallpaper":
                return json(obj("data", obj("img", wallpaper.optString("img"),
                        "url", CACHE + "&class=page&aid=" + wallpaper.optInt("aid"))));
            case "toutiao":
            case "video":
            case "gonglue":
            case "match":
            case "talk":
                return feed(cls, r.n("start", 0));
            case "search":
                return search(r.p("keywords").isEmpty() ? r.p("keyword") : r.p("keywords"), r.n("start", 0));
            case "page":
                return articlePage(aid);
            case "shipin":
                return aid == 0 || aid == 2 || find(aid) == null
                        ? html("暂无内容", "<p>暂无内容</p>") : articlePage(aid);
            case "player":
                return player(aid);
            case "jijin":
            case "":
                return json(record(aid));
            default:
                return null;
        }
    }

    private JSONObject find(int aid) {
        for (JSONObject a : articles) {
            if (a.optInt("aid") == aid) {
                return a;
            }
        }
        return null;
    }

    private boolean inFeed(JSONObject a, String feed) {
        JSONArray f = a.optJSONArray("feeds");
        for (int i = 0; f != null && i < f.length(); i++) {
            if (feed.equals(f.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Feeds: data.list, ten a page from start=; 头条 also has indexpic, toplist and match. */
    private Resp feed(String feed, int start) {
        List<Object> list = new ArrayList<Object>();
        List<Object> top = new ArrayList<Object>();
        List<Object> pics = new ArrayList<Object>();
        for (JSONObject a : articles) {
            if (!inFeed(a, feed)) {
                continue;
            }
            boolean isTop = feed.equals("toutiao") && a.optBoolean("top");
            (isTop ? top : list).add(summary(a));
            if (a.optBoolean("indexpic")) {
                pics.add(summary(a));
            }
        }
        JSONObject data = obj("list", arr(page(list, start, 10)));
        if (feed.equals("toutiao")) {
            data = obj("indexpic", arr(pics), "toplist", arr(top), "list", data.opt("list"),
                    "match", esport.homeMatches());
        }
        return json(obj("data", data));
    }

    private String litpic(JSONObject a) {
        return IMG + a.optInt("aid") + ".jpg";
    }

    private int commentCount(int aid) {
        int n = 0;
        for (JSONObject c : comments) {
            if (c.optInt("aid") == aid) {
                n++;
            }
        }
        return n;
    }

    /** The list item: every field the feed, search, carousel and related-list parsers read. */
    private JSONObject summary(JSONObject a) {
        int aid = a.optInt("aid");
        long pub = a.optLong("pubdate");
        JSONObject s = obj("aid", aid, "title", a.optString("title"), "longtitle", a.optString("longtitle"),
                "writer", a.optString("writer"), "click", a.optInt("click"), "comment", String.valueOf(commentCount(aid)),
                "description", a.optString("description"), "litpic", litpic(a),
                "url", "http://fb.tuwan.com/" + aid + "/", "murl", "http://fb.tuwan.com/" + aid + "/",
                "html5", CACHE + "&class=page&aid=" + aid, "timestamp", String.valueOf(pub),
                "toutiao", inFeed(a, "toutiao") ? "1" : "0", "source", a.optString("source"),
                "timer", time(pub, "MM-dd HH:mm"), "pubdate", time(pub, "yyyy-MM-dd HH:mm"),
                "type", a.optString("type"), "typechild", a.optString("typechild"), "typename", a.optString("typename"),
                "color", "", "banner", "", "showtype", a.optInt("showtype"));
        if (a.optInt("showtype") == 1 && a.optInt("pics") >= 3) {
            List<Object> items = new ArrayList<Object>();
            for (int i = 1; i <= 3; i++) {
                items.add(obj("pic", IMG + aid + "_" + i + ".jpg", "info", obj("width", 640, "height", 400)));
            }
            s = put(s, "showitem", arr(items));
        }
        return s;
    }

    private static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Article record: a one-element array with the summary, content blocks and related items. */
    private JSONArray record(int aid) {
        JSONObject a = find(aid);
        JSONArray out = new JSONArray();
        if (a == null) {
            return out;
        }
        JSONObject rec = summary(a);
        JSONArray text = a.optJSONArray("text");
        List<Object> content = new ArrayList<Object>();
        String type = a.optString("type");
        if (type.equals("video")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; text != null && i < text.length(); i++) {
                sb.append(i > 0 ? "\n" : "").append(text.optString(i));
            }
            content.add(obj("video", CACHE + "&class=player&aid=" + aid, "title", a.optString("title"), "text", sb.toString()));
        } else if (a.optInt("pics") > 0) {
            for (int i = 1; i <= a.optInt("pics"); i++) {
                content.add(obj("pic", IMG + aid + "_" + i + ".jpg", "info", obj("width", 640, "height", 400),
                        "text", text == null ? "" : text.optString(i - 1, "")));
            }
        } else {
            for (int i = 0; text != null && i < text.length(); i++) {
                content.add(obj("text", text.optString(i)));
            }
        }
        List<Object> relevant = new ArrayList<Object>();
        for (JSONObject o : articles) {
            if (o != a && o.optString("type").equals(type) && relevant.size() < 4) {
                relevant.add(summary(o));
            }
        }
        rec = put(put(rec, "content", arr(content)), "relevant", arr(relevant));
        out.put(rec);
        return out;
    }

    /** Search: titles containing any of the keywords, ten a page from start=. */
    private Resp search(String keywords, int start) {
        List<Object> hits = new ArrayList<Object>();
        String[] words = keywords.trim().split("\\s+");
        for (JSONObject a : articles) {
            for (String w : words) {
                if (!w.isEmpty() && (a.optString("title") + "\n" + a.optString("longtitle")).toLowerCase().contains(w.toLowerCase())) {
                    hits.add(summary(a));
                    break;
                }
            }
        }
        return json(arr(page(hits, start, 10)));
    }

    /** Article web page (html5 / newsurl / match pages): title, text, pictures as show-img links. */
    Resp articlePage(int aid) {
        JSONObject a = find(aid);
        if (a == null) {
            return html("暂无内容", "<p>暂无内容</p>");
        }
        StringBuilder b = new StringBuilder("<h3>" + esc(a.optString("longtitle")) + "</h3><p style=\"color:#999\">"
                + esc(a.optString("writer")) + " " + time(a.optLong("pubdate"), "yyyy-MM-dd HH:mm") + "</p>");
        if (a.optString("type").equals("video")) {
            b.append("<a href=\"" + CACHE + "&class=player&aid=" + aid + "\"><img width=\"100%\" src=\"" + litpic(a) + "\"></a>");
        }
        JSONArray text = a.optJSONArray("text");
        for (int i = 0; text != null && i < text.length(); i++) {
            if (i < a.optInt("pics")) {
                String pic = "img.tuwan.com/uploads/allimg/" + aid + "_" + (i + 1) + ".jpg";
                b.append("<a href=\"show-img://" + pic + "\"><img width=\"100%\" src=\"http://" + pic + "\"></a>");
            }
            b.append("<p>" + esc(text.optString(i)) + "</p>");
        }
        return html(a.optString("title"), b.toString());
    }

    private Resp player(int aid) {
        JSONObject a = find(aid);
        if (a == null) {
            return html("暂无视频", "<p>暂无视频</p>");
        }
        return html(a.optString("title"), "<div style=\"background:#000;color:#fff\"><img width=\"100%\" src=\""
                + litpic(a) + "\"><p>&#9654; " + esc(a.optString("title")) + "</p></div>");
    }

    // ------------------------------------------------------------------ comments

    /** /comment2/api/: count.ashx, newdata.ashx (paged), commentadd.ashx (stores), jvbao.ashx (like). */
    Resp comments(String name, Req r) {
        switch (name) {
            case "count.ashx":
                return json(obj("count", commentCount(r.n("aid", 0))));
            case "newdata.ashx": {
                int aid = r.n("param2", 0);
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject c : comments) {
                    if (c.optInt("aid") == aid) {
                        mine.add(c);
                    }
                }
                Collections.sort(mine, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        int byTime = Long.compare(b.optLong("time"), a.optLong("time"));
                        return byTime != 0 ? byTime : Integer.compare(b.optInt("id"), a.optInt("id"));
                    }
                });
                int per = Math.max(1, r.n("perpage", 10));
                List<Object> items = new ArrayList<Object>();
                for (JSONObject c : page(mine, (Math.max(1, r.n("page", 1)) - 1) * per, per)) {
                    items.add(comment(c));
                }
                return json(obj("count", mine.size(), "items", arr(items)));
            }
            case "commentadd.ashx": {
                int aid = r.n("newsid", 0);
                if (aid == 0 || r.p("content").isEmpty()) {
                    return json(new JSONArray().put(obj("status", "false", "msg", "内容不能为空")));
                }
                int id = 0;
                for (JSONObject c : comments) {
                    id = Math.max(id, c.optInt("id"));
                }
                comments.add(obj("id", id + 1, "aid", aid, "userid", r.n("userid", 0),
                        "author", r.p("user").isEmpty() ? "兔玩手机网友" : r.p("user"), "ext1", "",
                        "body", r.p("content"), "time", now(), "likes", 0));
                return json(new JSONArray().put(obj("status", "true", "msg", "发表成功")));
            }
            case "jvbao.ashx":
                for (JSONObject c : comments) {
                    if (c.optInt("id") == r.n("cid", -1)) {
                        put(c, "likes", c.optInt("likes") + 1);
                        return json(obj("code", 1, "msg", "ok"));
                    }
                }
                return json(obj("code", 0, "msg", "no such comment"));
            default:
                return null;
        }
    }

    private JSONObject comment(JSONObject c) {
        JSONObject a = find(c.optInt("aid"));
        int uid = c.optInt("userid");
        String when = time(c.optLong("time"), "yyyy-MM-dd HH:mm:ss");
        JSONObject o = obj("id", c.optInt("id"), "title", a == null ? "" : a.optString("title"), "shorttitle", "",
                "typename", a == null ? "" : a.optString("typename"), "keyword", "", "description", "",
                "litpic", uid > 0 ? avatar(uid) : "http://uc.tuwan.com/images/noavatar_small.gif",
                "itemurl", "http://fb.tuwan.com/" + c.optInt("aid") + "/", "typeurl", "",
                "body", c.optString("body"), "author", c.optString("author"), "createtime", when, "updatetime", when,
                "ext1", c.optString("ext1"), "ext2", String.valueOf(c.optInt("likes")));
        for (int i = 3; i <= 12; i++) {
            put(o, "ext" + i, i == 10 ? when : "");
        }
        return put(o, "ext13", uid);
    }
}
