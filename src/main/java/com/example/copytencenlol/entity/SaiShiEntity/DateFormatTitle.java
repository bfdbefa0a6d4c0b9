/*
 * Models the match schedule grouped by day: each DateFormatTitle is one group, and its list holds
 * that day's DateFormatTitleList matches. The nested classes have public fields and no accessors,
 * so they are filled and read directly. Every match value, including ids and scores, is a string.
 */
package com.example.copytencenlol.entity.SaiShiEntity;

import java.util.List;

/**
 * 赛程中的一天：starttime 为日期(yyyy-MM-dd，分组的头部)，list 为当天的比赛
 */
public class DateFormatTitle {
    private String starttime;
    private List<DateFormatTitleList> list;

    public DateFormatTitle() {
        super();
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public List<DateFormatTitleList> getList() {
        return list;
    }

    public void setList(List<DateFormatTitleList> list) {
        this.list = list;
    }

    /**
     * 一场比赛，uid 为比赛 id，starttime 为开始时间(秒)
     */
    public static class DateFormatTitleList {
        /**
         * Kept as a string. DBDateFormatTitle stores the same id as an int, so saving a followed
         * match needs a parse, for example "57" to 57, and Integer.parseInt throws on null or
         * empty text.
         */
        public String uid;
        public String title;
        public String litpic1;
        public String litpic2;
        public String teamname1;
        public String teamname2;
        public String boid;
        public String teamscore1;
        public String teamscore2;
        public String state;
        public String timestr;
        public String starttime;
        public String report;
        public String prediction;
        public String videos;
        public String elitevideo;
        public String livevideo;
    }

    /**
     * 一项赛事，shorttitle 为赛事名(打开 DemoComActivity 时的 "Shorttitle")
     */
    public static class loadtitile {
        public String shorttitle;
    }
}
