/*
 * Keeps one followed match as a DbUtils row. The @Id field id is the table key, while uid holds
 * the match id, so a saved row can be tied to its match through uid. The full constructor takes
 * the same values that a DateFormatTitleList holds, but it takes uid as an int where that class
 * keeps a string, so callers parse it first ("57" becomes 57). Getters hand each value back
 * unchanged, so a saved row can supply everything the match detail screen is opened with.
 */
package com.example.copytencenlol.entity.SaiShiEntity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 关注的比赛(赛程里点星保存)，uid 为比赛 id；其余字段是打开比赛详情(formatActivity)所需的值
 */
public class DBDateFormatTitle {
    @Id
    private int id;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getUid.
     */
    public int uid;
    private String title;
    private String teamscore1;
    private String teamscore2;
    private String teamname1;
    private String teamname2;
    private String boid;
    private String litpic1;
    private String litpic2;
    private String timestr;
    private String report;
    private String prediction;
    private String videos;
    private String elitevideo;
    private String livevideo;
    private String state;
    private String starttime;

    public DBDateFormatTitle() {
        super();
    }

    public DBDateFormatTitle(int uid, String title, String teamscore1, String teamscore2, String teamname1, String teamname2, String boid, String litpic1, String litpic2, String timestr, String report, String prediction, String videos, String elitevideo, String livevideo, String state, String starttime) {
        super();
        this.uid = uid;
        this.title = title;
        this.teamscore1 = teamscore1;
        this.teamscore2 = teamscore2;
        this.teamname1 = teamname1;
        this.teamname2 = teamname2;
        this.boid = boid;
        this.litpic1 = litpic1;
        this.litpic2 = litpic2;
        this.timestr = timestr;
        this.report = report;
        this.prediction = prediction;
        this.videos = videos;
        this.elitevideo = elitevideo;
        this.livevideo = livevideo;
        this.state = state;
        this.starttime = starttime;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getTeamscore1() {
        return teamscore1;
    }

    public String getTeamscore2() {
        return teamscore2;
    }

    public String getTeamname1() {
        return teamname1;
    }

    public String getTeamname2() {
        return teamname2;
    }

    public String getBoid() {
        return boid;
    }

    public String getLitpic1() {
        return litpic1;
    }

    public String getLitpic2() {
        return litpic2;
    }

    public String getTimestr() {
        return timestr;
    }

    public String getReport() {
        return report;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getVideos() {
        return videos;
    }

    public String getElitevideo() {
        return elitevideo;
    }

    public String getLivevideo() {
        return livevideo;
    }

    public String getState() {
        return state;
    }

    public String getStarttime() {
        return starttime;
    }
}
