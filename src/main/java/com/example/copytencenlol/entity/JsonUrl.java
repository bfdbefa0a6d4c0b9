/*
 * Hands out fixed base addresses for the content feeds, one per section, through getters only. No
 * field has a setter, so every instance returns the same strings. Each address ends with a class
 * parameter naming its section and has no trailing '&'. A caller therefore appends the next
 * parameter directly, such as "&start=" followed by an offset.
 */
package com.example.copytencenlol.entity;

/**
 * 接口地址. 每个地址已带查询参数, 调用处再拼接 "&start=" 或 "&aid="
 */
public class JsonUrl {

    // 头条
    private String touTiao = "http://cache.tuwan.com/app/?appid=9&class=toutiao";
    // 视频
    private String video = "http://cache.tuwan.com/app/?appid=9&class=video";
    // 攻略
    private String gongLue = "http://cache.tuwan.com/app/?appid=9&class=gonglue";
    // 赛事
    private String match = "http://cache.tuwan.com/app/?appid=9&class=match";
    // 闲谈
    private String talk = "http://cache.tuwan.com/app/?appid=9&class=talk";
    // 比赛直播/战报页面 (网页)
    private String shipin = "http://cache.tuwan.com/app/?appid=9&class=shipin";
    // 比赛录像详情 (json)
    private String jijin = "http://cache.tuwan.com/app/?appid=9&class=jijin";

    public String getTouTiao() {
        return touTiao;
    }

    public String getVideo() {
        return video;
    }

    public String getGongLue() {
        return gongLue;
    }

    public String getMatch() {
        return match;
    }

    public String getTalk() {
        return talk;
    }

    public String getShipin() {
        return shipin;
    }

    public String getJijin() {
        return jijin;
    }
}
