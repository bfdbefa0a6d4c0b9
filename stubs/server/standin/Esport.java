// Part of the stand-in for the app's unreachable web servers (see StandInServer): written for this app, not a real server.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Req;
import static standin.StandInServer.Resp;
import static standin.StandInServer.arr;
import static standin.StandInServer.json;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.StandInServer.time;

/** Match group (/esport2/: schedule and match info) and the points-exchange orders (jifen /data.ashx). */
class Esport {

    private final List<JSONObject> matches;
    private final List<JSONObject> orders;

    Esport(JSONObject matchData, JSONObject orderData) {
        matches = list(matchData.optJSONArray("matches"));
        Collections.sort(matches, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("starttime"), b.optLong("starttime"));
            }
        });
        orders = list(orderData.optJSONArray("orders"));
    }

    Resp esport(Req r) {
        if (r.p("action").equals("getmathlist2")) {
            return schedule(r.p("gamepath"), r.p("shorttitle"), r.n("start", 0));
        }
        if (r.p("action").equals("mathsinfo")) {
            List<JSONObject> one = new ArrayList<JSONObject>();
            for (JSONObject m : matches) {
                if (String.valueOf(m.optInt("id")).equals(r.p("id"))) {
                    one.add(m);
                }
            }
            return json(obj("result", obj("data", days(one))));
        }
        return null;
    }

    /** Matches shown in the 头条 header. */
    JSONArray homeMatches() {
        List<Object> home = new ArrayList<Object>();
        for (JSONObject m : matches) {
            if (m.optBoolean("home")) {
                home.add(match(m));
            }
        }
        return arr(home);
    }

    /** Every field the three match parsers read; the ids of linked articles are ints (0 = none). */
    private JSONObject match(JSONObject m) {
        long start = m.optLong("starttime");
        return obj("id", m.optInt("id"), "title", m.optString("title"), "gamepath", m.optString("gamepath"),
                "dtid", m.optString("dtid"), "shorttitle", m.optString("shorttitle"), "adstage", m.optString("adstage"),
                "team1", m.optString("team1"), "team2", m.optString("team2"),
                "teamscore1", m.optString("teamscore1"), "teamscore2", m.optString("teamscore2"), "boid", m.optString("boid"),
                "prediction", m.optInt("prediction"), "livevideo", m.optString("livevideo"), "fupan", m.optInt("fupan"),
                "elitevideo", m.optInt("elitevideo"), "report", m.optInt("report"), "videos", m.optInt("videos"),
                "adpic", m.optInt("adpic"), "starttime", String.valueOf(start), "endtime", String.valueOf(m.optLong("endtime")),
                "daystr", time(start, "MM-dd"), "timestr", time(start, "HH:mm"),
                "teamname1", m.optString("teamname1"), "teamname2", m.optString("teamname2"),
                "litpic1", "http://img.tuwan.com/team/" + m.optString("team1") + ".png",
                "litpic2", "http://img.tuwan.com/team/" + m.optString("team2") + ".png",
                "nation1", m.optString("nation1"), "nation2", m.optString("nation2"), "state", m.optString("state"));
    }

    /** Matches grouped by day: [{title: yyyy-MM-dd, timestamp, data: [match...]}]. */
    private JSONArray days(List<JSONObject> ms) {
        Map<String, List<Object>> byDay = new LinkedHashMap<String, List<Object>>();
        Map<String, Long> dayStart = new LinkedHashMap<String, Long>();
        for (JSONObject m : ms) {
            String day = time(m.optLong("starttime"), "yyyy-MM-dd");
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<Object>());
                dayStart.put(day, m.optLong("starttime"));
            }
            byDay.get(day).add(match(m));
        }
        JSONArray out = new JSONArray();
        for (String day : byDay.keySet()) {
            out.put(obj("title", day, "timestamp", String.valueOf(dayStart.get(day)), "data", arr(byDay.get(day))));
        }
        return out;
    }

    /** Schedule, all or by shorttitle, ten a page from start=: result.monththree and months > days > matches. */
    private Resp schedule(String gamepath, String shorttitle, int start) {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject m : matches) {
            boolean game = gamepath.isEmpty() || gamepath.equals(m.optString("gamepath"));
            boolean title = shorttitle.isEmpty() || shorttitle.equals("null") || shorttitle.equals(m.optString("shorttitle"));
            if (game && title) {
                hits.add(m);
            }
        }
        List<JSONObject> pageItems = page(hits, start, 10);
        Map<String, List<JSONObject>> byMonth = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject m : pageItems) {
            String month = time(m.optLong("starttime"), "yyyy-MM");
            if (!byMonth.containsKey(month)) {
                byMonth.put(month, new ArrayList<JSONObject>());
            }
            byMonth.get(month).add(m);
        }
        JSONArray data = new JSONArray();
        for (String month : byMonth.keySet()) {
            data.put(obj("title", month, "data", days(byMonth.get(month))));
        }
        long first = !pageItems.isEmpty() ? pageItems.get(0).optLong("starttime")
                : !matches.isEmpty() ? matches.get(0).optLong("starttime") : StandInServer.now();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first * 1000L);
        String current = time(first, "yyyy-MM");
        c.add(Calendar.MONTH, -1);
        String pre = time(c.getTimeInMillis() / 1000L, "yyyy-MM");
        c.add(Calendar.MONTH, 2);
        String next = time(c.getTimeInMillis() / 1000L, "yyyy-MM");
        return json(obj("result", obj("monththree", obj("current", current, "next", next, "pre", pre), "data", data)));
    }

    /** Exchange orders of userid=, ten a page by pageindex= (from 0). */
    Resp orders(Req r) {
        List<Object> mine = new ArrayList<Object>();
        for (JSONObject o : orders) {
            if (o.optInt("userid") == r.n("userid", 0)) {
                mine.add(obj("OrderID", o.optString("OrderID"), "AD_Name", o.optString("AD_Name"),
                        "CreateTime", o.optString("CreateTime"), "Integral", o.optInt("Integral"), "State", o.optInt("State"),
                        "Text", o.optString("Text"), "Icon", o.optString("Icon")));
            }
        }
        return json(obj("code", 0, "msg", "ok", "data", obj("list", arr(page(mine, r.n("pageindex", 0) * 10, 10)))));
    }
}
