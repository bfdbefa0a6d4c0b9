/*
 * Collects the remaining fields of one match through setters only; nothing here reads them back.
 * Most values are strings, while fupan and adpic are ints. The no-argument constructor is the only
 * one, so every field starts as null or 0 until its setter is called. A field that is never set
 * therefore cannot be told apart from one set to null or 0.
 */
package com.example.copytencenlol.entity.SaiShiEntity;

/**
 * 一场比赛中不在详情页头部显示的字段(formatActivity 解析 mathsinfo 时收集)
 */
public class SaishiEntity {
    private String id;
    private String gamepath;
    private String dtid;
    private String shorttitle;
    private String adstage;
    private String team1;
    private String team2;
    /**
     * Same name and int type as the fupan field of MatchBean, so a value can move between the two
     * without conversion.
     */
    private int fupan;
    private int adpic;
    private String endtime;
    private String nation1;
    private String nation2;

    public SaishiEntity() {
        super();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGamepath(String gamepath) {
        this.gamepath = gamepath;
    }

    public void setDtid(String dtid) {
        this.dtid = dtid;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public void setAdstage(String adstage) {
        this.adstage = adstage;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public void setFupan(int fupan) {
        this.fupan = fupan;
    }

    public void setAdpic(int adpic) {
        this.adpic = adpic;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setNation1(String nation1) {
        this.nation1 = nation1;
    }

    public void setNation2(String nation2) {
        this.nation2 = nation2;
    }
}
