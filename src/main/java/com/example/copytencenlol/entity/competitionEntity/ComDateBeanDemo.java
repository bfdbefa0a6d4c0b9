/*
 * Groups one day's matches: a starttime date string heads a list of ComDateBeanDemoList match
 * rows, each carrying teams, scores, state and video links. The outer object is read and written
 * through getters and setters, while the nested rows expose public fields that callers read and
 * write directly.
 */
package com.example.copytencenlol.entity.competitionEntity;

import java.util.List;

/**
 * 一个赛事在某一天的比赛：starttime 为日期(yyyy-MM-dd，分组的头部)
 */
public class ComDateBeanDemo {
    private String starttime;
    /**
     * Null until set, because the constructor creates no list, so callers must check before
     * iterating.
     */
    private List<ComDateBeanDemoList> comDateBeanDemoLists;

    public ComDateBeanDemo() {
        super();
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public List<ComDateBeanDemoList> getComDateBeanDemoLists() {
        return comDateBeanDemoLists;
    }

    public void setComDateBeanDemoLists(List<ComDateBeanDemoList> comDateBeanDemoLists) {
        this.comDateBeanDemoLists = comDateBeanDemoLists;
    }

    /**
     * 一场比赛，starttime 为开始时间(秒)
     */
    public static class ComDateBeanDemoList {
        public String id;
        public String teamname1;
        public String teamname2;
        public String state;
        public String teamscore1;
        public String teamscore2;
        public String boid;
        public String litpic1;
        public String litpic2;
        public String title;
        public String timestr;
        public String report;
        public String prediction;
        public String videos;
        public String elitevideo;
        public String livevideo;
        public String starttime;

        public ComDateBeanDemoList() {
            super();
        }
    }
}
