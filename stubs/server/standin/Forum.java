// Part of the stand-in for the app's unreachable web servers (see StandInServer): written for this app, not a real server.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Req;
import static standin.StandInServer.Resp;
import static standin.StandInServer.arr;
import static standin.StandInServer.avatar;
import static standin.StandInServer.ints;
import static standin.StandInServer.json;
import static standin.StandInServer.list;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.time;

/** Forum group: bbs /plugin.php?id=api:index&module=bbs&class=... (and the sign-in, class=login). */
class Forum {

    private static final String BBS = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs";
    private static final String FILES = "http://bbs.tuwan.com/data/attachment/forum/";

    private final List<JSONObject> users;
    private final List<JSONObject> forums;
    private final List<JSONObject> threads;
    private final Map<Integer, List<Integer>> follows = new HashMap<Integer, List<Integer>>();
    private final Map<Integer, JSONObject> uploads = new HashMap<Integer, JSONObject>();
    private final Map<String, byte[]> uploadBytes = new HashMap<String, byte[]>();
    private int nextId = 9001;

    Forum(JSONObject data) throws Exception {
        users = list(data.optJSONArray("users"));
        forums = list(data.optJSONArray("forums"));
        threads = list(data.optJSONArray("threads"));
        for (JSONObject u : users) {
            follows.put(u.optInt("uid"), ints(u.optJSONArray("follows")));
        }
        for (JSONObject t : threads) {
            JSONArray pics = t.optJSONArray("pics");
            JSONArray attach = new JSONArray();
            for (int i = 0; pics != null && i < pics.length(); i++) {
                int aid = t.optInt("tid") * 10 + i + 1;
                attach.put(obj("aid", String.valueOf(aid), "filename", aid + ".jpg", "attachment", "forum/" + aid + ".jpg",
                        "isimage", "1", "url", FILES + aid + ".jpg",
                        "width", pics.optJSONArray(i).optInt(0), "height", pics.optJSONArray(i).optInt(1)));
            }
            t.put("attach", attach);
            if (!t.has("likes")) {
                t.put("likes", new JSONArray());
            }
            for (JSONObject p : posts(t)) {
                if (!p.has("likes")) {
                    p.put("likes", new JSONArray());
                }
            }
        }
    }

    /** Bytes of an uploaded attachment, by its URL path, or null. */
    byte[] upload(String path) {
        return uploadBytes.get(path);
    }

    Resp bbs(Req r) throws Exception {
        String cls = r.p("class");
        int page = Math.max(1, r.n("page", 1));
        int size = Math.max(1, r.n("pagesize", 10));
        switch (cls) {
            case "default":
                return json(new JSONArray().put(obj("title", "圈子", "key", groups())));
            case "forumlist":
            case "forumlist3":
                return forumList(r.n("fid", 0), page, size);
            case "digest": {
                List<JSONObject> hot = new ArrayList<JSONObject>();
                for (JSONObject t : sorted(threads)) {
                    if (t.optInt("digest") == 1) {
                        hot.add(t);
                    }
                }
                return json(obj("result", obj("forum_threadlist", threadList(page(hot, (page - 1) * size, size), 0))));
            }
            case "thread":
                return thread(r.n("tid", 0), page, size);
            case "recommend":
                return recommend(r.n("tid", 0), r.n("pid", 0), r.n("uid", 0));
            case "reply":
                return reply(r);
            case "attachment":
                return attachment(r);
            case "newthread":
                return newThread(r);
            case "mythread":
            case "myreply":
                return mine(cls, r.n("authorid", 0), page, size);
            case "focus":
                return focus(r.p("type"), r.n("authorid", 0), r.n("uid", 0), page, size);
            case "login":
                return login(r.p("username"), r.q.get("password"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ lookups

    private JSONObject find(List<JSONObject> in, String key, int id) {
        for (JSONObject o : in) {
            if (o.optInt(key) == id) {
                return o;
            }
        }
        return null;
    }

    private String name(int uid) {
        JSONObject u = find(users, "uid", uid);
        return u != null ? u.optString("username") : uid == 0 ? "" : "用户" + uid;
    }

    private List<JSONObject> posts(JSONObject t) {
        return list(t.optJSONArray("posts"));
    }

    private JSONObject post(int pid) {
        for (JSONObject t : threads) {
            JSONObject p = find(posts(t), "pid", pid);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private int maxPid() {
        int max = 0;
        for (JSONObject t : threads) {
            max = Math.max(max, t.optInt("pid"));
            for (JSONObject p : posts(t)) {
                max = Math.max(max, p.optInt("pid"));
            }
        }
        return max;
    }

    /** Newest first (by last activity). */
    private List<JSONObject> sorted(List<JSONObject> in) {
        List<JSONObject> out = new ArrayList<JSONObject>(in);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(last(b), last(a));
            }
        });
        return out;
    }

    private long last(JSONObject t) {
        long last = t.optLong("dateline");
        for (JSONObject p : posts(t)) {
            last = Math.max(last, p.optLong("dateline"));
        }
        return last;
    }

    private int threadCount(int uid) {
        int n = 0;
        for (JSONObject t : threads) {
            n += t.optInt("authorid") == uid ? 1 : 0;
        }
        return n;
    }

    private int replyCount(int uid) {
        int n = 0;
        for (JSONObject t : threads) {
            for (JSONObject p : posts(t)) {
                n += p.optInt("authorid") == uid ? 1 : 0;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ JSON shapes

    private JSONArray ratelog(JSONArray likes) {
        List<Object> out = new ArrayList<Object>();
        for (int uid : ints(likes)) {
            out.add(obj("uid", String.valueOf(uid), "username", name(uid), "dateline", "", "score", "1", "reason", ""));
        }
        return arr(out);
    }

    /** A reply: the fields of every reply parser (forum lists use timestamp/senddate, the thread page datetime). */
    private JSONObject postJson(JSONObject t, JSONObject p, int number) {
        int uid = p.optInt("authorid");
        long when = p.optLong("dateline");
        JSONObject re = p.optInt("re_pid") > 0 ? find(posts(t), "pid", p.optInt("re_pid")) : null;
        String msg = p.optString("msg");
        return obj("pid", String.valueOf(p.optInt("pid")), "tid", String.valueOf(t.optInt("tid")), "first", "0",
                "rate", String.valueOf(p.optJSONArray("likes").length()), "ratetimes", String.valueOf(p.optJSONArray("likes").length()),
                "re_pid", String.valueOf(p.optInt("re_pid")),
                "re_authorid", re == null ? "" : String.valueOf(re.optInt("authorid")),
                "re_author", re == null ? "" : name(re.optInt("authorid")),
                "authorid", uid, "author", name(uid), "senddate", time(when, "yyyy-MM-dd HH:mm"),
                "timestamp", String.valueOf(when), "datetime", String.valueOf(when), "dateline", time(when, "yyyy-MM-dd HH:mm"),
                "msg", msg, "message", msg, "invisible", "0", "anonymous", "0", "status", "0", "number", number,
                "avatar", avatar(uid), "authorface", avatar(uid), "good", "0", "bad", "0",
                "ratelog", ratelog(p.optJSONArray("likes")));
    }

    /** A thread with its first post: the fields of every thread parser (lists and the thread page). */
    private JSONObject threadJson(JSONObject t, List<JSONObject> shownPosts) {
        int tid = t.optInt("tid");
        int uid = t.optInt("authorid");
        long when = t.optLong("dateline");
        long last = last(t);
        int likes = t.optJSONArray("likes").length();
        JSONObject forum = find(forums, "fid", t.optInt("fid"));
        List<JSONObject> all = posts(t);
        List<Object> postlist = new ArrayList<Object>();
        for (JSONObject p : shownPosts) {
            postlist.add(postJson(t, p, all.indexOf(p) + 2));
        }
        return obj("tid", String.valueOf(tid), "fid", String.valueOf(t.optInt("fid")),
                "forumname", forum == null ? "" : forum.optString("name"), "pid", String.valueOf(t.optInt("pid")), "first", "1",
                "authorid", uid, "author", name(uid), "authorface", avatar(uid), "subject", t.optString("subject"),
                "attentions", String.valueOf(t.optInt("views")), "views", String.valueOf(t.optInt("views")),
                "replies", all.size(), "rate", String.valueOf(likes), "ratetimes", String.valueOf(likes),
                "displayorder", "0", "digest", String.valueOf(t.optInt("digest")),
                "dateline", time(when, "yyyy-MM-dd HH:mm"), "datelinetime", String.valueOf(when), "datetime", String.valueOf(when),
                "lastpost", time(last, "yyyy-MM-dd HH:mm"), "lastposttime", String.valueOf(last), "lasttime", String.valueOf(last),
                "url", BBS + "&class=thread&appid=9&format=mobile&tid=" + tid, "good", "0", "bad", "0",
                "message", t.optString("message"), "cut", String.valueOf(likes),
                "re_authorid", "", "re_author", "", "invisible", "0", "anonymous", "0", "status", "0", "number", 1,
                "attach", t.optJSONArray("attach"), "ratelog", ratelog(t.optJSONArray("likes")), "postlist", arr(postlist));
    }

    /** Thread list items; postlist holds the first replies, or only the replies of replyAuthor when given. */
    private JSONArray threadList(List<JSONObject> ts, int replyAuthor) {
        List<Object> out = new ArrayList<Object>();
        for (JSONObject t : ts) {
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject p : posts(t)) {
                if (replyAuthor == 0 ? shown.size() < 3 : p.optInt("authorid") == replyAuthor) {
                    shown.add(p);
                }
            }
            out.add(threadJson(t, shown));
        }
        return arr(out);
    }

    private String forumUrl(int fid) {
        return BBS + "&class=forumlist&fid=" + fid;
    }

    // ------------------------------------------------------------------ handlers

    /** Forum categories: groups (in data order) of forum tiles. */
    private JSONArray groups() {
        Map<String, List<Object>> byGroup = new LinkedHashMap<String, List<Object>>();
        for (JSONObject f : forums) {
            int fid = f.optInt("fid");
            int[] counts = counts(fid);
            if (!byGroup.containsKey(f.optString("group"))) {
                byGroup.put(f.optString("group"), new ArrayList<Object>());
            }
            byGroup.get(f.optString("group")).add(obj("title", f.optString("name"), "data", obj("url", forumUrl(fid),
                    "ico", "http://img.tuwan.com/forum/" + fid + ".png", "threads", String.valueOf(counts[0]),
                    "posts", String.valueOf(counts[1]))));
        }
        JSONArray out = new JSONArray();
        for (String g : byGroup.keySet()) {
            out.put(obj("title", g, "data", arr(byGroup.get(g))));
        }
        return out;
    }

    /** {threads, posts (all, first posts included), posts today} of a forum. */
    private int[] counts(int fid) {
        int[] c = new int[3];
        String today = time(now(), "yyyy-MM-dd");
        for (JSONObject t : threads) {
            if (t.optInt("fid") == fid) {
                c[0]++;
                c[1] += 1 + posts(t).size();
                c[2] += time(t.optLong("dateline"), "yyyy-MM-dd").equals(today) ? 1 : 0;
                for (JSONObject p : posts(t)) {
                    c[2] += time(p.optLong("dateline"), "yyyy-MM-dd").equals(today) ? 1 : 0;
                }
            }
        }
        return c;
    }

    private Resp forumList(int fid, int page, int size) {
        JSONObject f = find(forums, "fid", fid);
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject t : sorted(threads)) {
            if (t.optInt("fid") == fid) {
                mine.add(t);
            }
        }
        int[] c = counts(fid);
        return json(obj("result", obj("messages", c[0], "forum_name", f == null ? "" : f.optString("name"),
                "attentions", String.valueOf(f == null ? 0 : f.optInt("attentions")), "threads", String.valueOf(c[0]),
                "posts", String.valueOf(c[1]), "todayposts", String.valueOf(c[2]),
                "ico", "http://img.tuwan.com/forum/" + fid + ".png", "banner", "http://img.tuwan.com/forum/banner" + fid + ".jpg",
                "avatar", "", "apiurl", forumUrl(fid),
                "forum_threadlist", threadList(page(mine, (page - 1) * size, size), 0))));
    }

    /** One thread: header, the first post (forum_threadlist, on every page) and a page of replies. */
    private Resp thread(int tid, int page, int size) throws Exception {
        JSONObject t = find(threads, "tid", tid);
        if (t == null) {
            return json(obj("code", 1, "msg", "主题不存在"));
        }
        t.put("views", t.optInt("views") + 1);
        List<JSONObject> all = posts(t);
        JSONObject first = threadJson(t, page(all, (page - 1) * size, size));
        JSONObject forum = find(forums, "fid", t.optInt("fid"));
        JSONArray attach = t.optJSONArray("attach");
        return json(obj("result", obj("tid", String.valueOf(tid), "fid", String.valueOf(t.optInt("fid")),
                "url", first.optString("url"), "forum_name", forum == null ? "" : forum.optString("name"),
                "thumb", attach.length() > 0 ? attach.optJSONObject(0).optString("url") : "",
                "replies", String.valueOf(all.size()), "maxposition", String.valueOf(all.size() + 1),
                "subject", t.optString("subject"), "displayorder", "0", "digest", String.valueOf(t.optInt("digest")),
                "count", String.valueOf(all.size()), "forum_threadlist", new JSONArray().put(first),
                "postlist", first.remove("postlist"))));
    }

    /** Like a thread, or one of its replies when pid= is given. */
    private Resp recommend(int tid, int pid, int uid) throws Exception {
        JSONObject target = pid > 0 ? post(pid) : find(threads, "tid", tid);
        if (target == null) {
            return json(obj("code", 1, "msg", "主题不存在"));
        }
        if (ints(target.optJSONArray("likes")).contains(uid)) {
            return json(obj("code", 1, "msg", "已经赞过了"));
        }
        target.optJSONArray("likes").put(uid);
        return json(obj("code", 0, "msg", "点赞成功"));
    }

    /** Reply to a thread (pid= when replying to a reply); code 0 = success. */
    private Resp reply(Req r) throws Exception {
        JSONObject t = find(threads, "tid", r.n("tid", 0));
        String msg = r.p("message").isEmpty() ? r.p("subject") : r.p("message");
        if (t == null || msg.isEmpty()) {
            return json(obj("code", 1, "msg", t == null ? "主题不存在" : "内容不能为空"));
        }
        int pid = maxPid() + 1;
        t.optJSONArray("posts").put(obj("pid", pid, "authorid", r.n("uid", 0), "msg", msg, "dateline", now(),
                "re_pid", r.n("pid", 0), "likes", new JSONArray()));
        return json(obj("code", 0, "msg", "回复成功", "pid", String.valueOf(pid)));
    }

    /** Multipart upload (part "file_name"): kept in memory, answered with its attachment id. */
    private Resp attachment(Req r) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return json(obj("code", 1, "msg", "没有文件", "result", new JSONArray()));
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        List<Object> result = new ArrayList<Object>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (head < 0 || fn < 0 || fn > head) {
                continue;
            }
            String file = new String(part.substring(fn + 10, part.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            int aid = nextId++;
            String path = "/data/attachment/forum/upload/" + aid + ".jpg";
            uploadBytes.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
            JSONObject up = obj("aid", String.valueOf(aid), "file_name", file, "filesize", String.valueOf(data.length()),
                    "attachment", "upload/" + aid + ".jpg", "url", "http://bbs.tuwan.com" + path);
            uploads.put(aid, up);
            result.add(up);
        }
        return json(obj("code", 0, "msg", "ok", "result", arr(result)));
    }

    /** New thread in fid= with the uploaded attachments listed in attachnew=. */
    private Resp newThread(Req r) throws Exception {
        int fid = r.n("fid", 0);
        if (find(forums, "fid", fid) == null || r.p("message").isEmpty()) {
            return json(obj("code", 1, "msg", "发表失败"));
        }
        int tid = 0;
        for (JSONObject t : threads) {
            tid = Math.max(tid, t.optInt("tid"));
        }
        tid++;
        int pid = maxPid() + 1;
        JSONArray attach = new JSONArray();
        for (String id : Arrays.asList(r.p("attachnew").split(","))) {
            JSONObject up = id.trim().matches("\\d+") ? uploads.get(Integer.parseInt(id.trim())) : null;
            if (up != null) {
                attach.put(obj("aid", up.optString("aid"), "filename", up.optString("file_name"),
                        "attachment", up.optString("attachment"), "isimage", "1", "url", up.optString("url"),
                        "width", 640, "height", 480));
            }
        }
        String subject = r.p("subject").isEmpty() ? r.p("message") : r.p("subject");
        threads.add(obj("tid", tid, "fid", fid, "pid", pid, "authorid", r.n("uid", 0), "subject", subject,
                "message", r.p("message"), "dateline", now(), "digest", 0, "views", 0, "attach", attach,
                "likes", new JSONArray(), "posts", new JSONArray()));
        return json(obj("code", 0, "msg", "发表成功", "result", obj("tid", String.valueOf(tid), "pid", String.valueOf(pid))));
    }

    /** A user's header fields (every user-home parser reads all of them). */
    private JSONObject userHeader(int uid, int nums) {
        return obj("uid", uid, "username", name(uid), "avatar", avatar(uid), "apiurl", "", "nums", String.valueOf(nums),
                "thread_nums", String.valueOf(threadCount(uid)), "post_nums", String.valueOf(replyCount(uid)),
                "focus_nums", String.valueOf(follows.containsKey(uid) ? follows.get(uid).size() : 0));
    }

    /** mythread: threads by authorid=; myreply: threads authorid= replied to, with those replies. */
    private Resp mine(String cls, int uid, int page, int size) throws Exception {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject t : sorted(threads)) {
            boolean replied = false;
            for (JSONObject p : posts(t)) {
                replied |= p.optInt("authorid") == uid;
            }
            if (cls.equals("mythread") ? t.optInt("authorid") == uid : replied) {
                hits.add(t);
            }
        }
        JSONObject result = userHeader(uid, cls.equals("mythread") ? threadCount(uid) : replyCount(uid));
        result.put("forum_threadlist", threadList(page(hits, (page - 1) * size, size), cls.equals("myreply") ? uid : 0));
        return json(obj("result", result));
    }

    /** focus: type=get (whom authorid= follows), getfans (who follows authorid=), add / del (uid= follows authorid=). */
    private Resp focus(String type, int authorid, int uid, int page, int size) throws Exception {
        if (type.equals("add") || type.equals("del")) {
            if (!follows.containsKey(uid)) {
                follows.put(uid, new ArrayList<Integer>());
            }
            List<Integer> mine = follows.get(uid);
            mine.remove(Integer.valueOf(authorid));
            if (type.equals("add") && authorid != uid) {
                mine.add(authorid);
            }
            return json(obj("code", 0, "msg", type.equals("add") ? "关注成功" : "取消关注成功"));
        }
        List<Integer> ids = new ArrayList<Integer>();
        if (type.equals("get")) {
            if (follows.containsKey(authorid)) {
                ids.addAll(follows.get(authorid));
            }
        } else if (type.equals("getfans")) {
            for (Map.Entry<Integer, List<Integer>> e : follows.entrySet()) {
                if (e.getValue().contains(authorid)) {
                    ids.add(e.getKey());
                }
            }
            Collections.sort(ids);
        } else {
            return null;
        }
        List<Object> member = new ArrayList<Object>();
        for (int id : page(ids, (page - 1) * size, size)) {
            member.add(obj("authorid", String.valueOf(id), "author", name(id), "authorface", avatar(id), "apiurl", "",
                    "dateline", ""));
        }
        JSONObject result = userHeader(authorid, ids.size());
        result.put("member", arr(member));
        return json(obj("result", result));
    }

    /** Sign-in: the user record for the name and password given; code 0 = success. */
    private Resp login(String username, String password) throws Exception {
        for (JSONObject u : users) {
            if (u.optString("username").equals(username) && u.optString("password").equals(password)) {
                int uid = u.optInt("uid");
                byte[] md5 = MessageDigest.getInstance("MD5").digest((uid + "|" + username).getBytes(StandardCharsets.UTF_8));
                StringBuilder token = new StringBuilder();
                for (byte x : md5) {
                    token.append(String.format("%02x", x));
                }
                return json(obj("code", 0, "msg", "登录成功", "data", obj("userid", uid, "username", username,
                        "token", token.toString(), "litpic", avatar(uid))));
            }
        }
        return json(obj("code", 1, "msg", "用户名或密码错误"));
    }
}
