/*
 * Models the result of the match schedule request as nested static classes. MonththreeBean holds
 * the current, next and previous month strings, and DataBean holds a group title with the
 * ComDateBean match record nested inside it. The outer class and ResultBean declare no fields, so
 * the nesting only scopes the types and nothing here ties a group to its matches. Values go in
 * through setters, and many fields have no getter, so they are written but never read back through
 * these classes.
 */
package com.example.copytencenlol.entity.competitionEntity;

/**
 * 赛程接口(esport2 getmathlist2)返回的 result：monththree 为前后月份，data 为分组后的比赛
 */
public class ComGamepathList {

    /**
     * Declares no fields of its own; it only groups MonththreeBean and DataBean under one name.
     */
    public static class ResultBean {

        /**
         * The three month strings can be set but have no getters in this class, so they are
         * written during parsing and not read back through it.
         */
        public static class MonththreeBean {
            private String current;
            private String next;
            private String pre;

            public void setCurrent(String current) {
                this.current = current;
            }

            public void setNext(String next) {
                this.next = next;
            }

            public void setPre(String pre) {
                this.pre = pre;
            }
        }

        /**
         * Holds only a group title, which has a setter and no getter here.
         */
        public static class DataBean {
            private String title;

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * 一场比赛
             */
            public static class ComDateBean {
                /**
                 * Every field except fupan and adpic is a String, so numbers and times arrive as
                 * text and are never converted here.
                 */
                private String id;
                private String title;
                private String gamepath;
                private String dtid;
                private String shorttitle;
                private String adstage;
                private String team1;
                private String team2;
                /**
                 * Scores stay text, so comparing them as strings misorders values: "10" sorts
                 * before "9". Parse them before comparing.
                 */
                private String teamscore1;
                private String teamscore2;
                private String boid;
                private String prediction;
                private String livevideo;
                /**
                 * fupan and adpic are ints and default to 0 when the data leaves them out; neither
                 * has a getter.
                 */
                private int fupan;
                private String elitevideo;
                private String report;
                private String videos;
                private int adpic;
                /**
                 * starttime and endtime are both text; only starttime can be read back, because
                 * endtime has a setter alone.
                 */
                private String starttime;
                private String endtime;
                private String timestr;
                /**
                 * teamname1 and teamname2 can be read back, unlike team1 and team2 above, which
                 * have setters only.
                 */
                private String teamname1;
                private String teamname2;
                private String litpic1;
                private String litpic2;
                private String nation1;
                private String nation2;
                private String state;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * From here to setTeam2, each setter has no matching getter, so gamepath, dtid,
                 * shorttitle, adstage, team1 and team2 cannot be read from this object.
                 */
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

                /**
                 * Both scores are read and written as raw text, with no validation.
                 */
                public String getTeamscore1() {
                    return teamscore1;
                }

                public void setTeamscore1(String teamscore1) {
                    this.teamscore1 = teamscore1;
                }

                public String getTeamscore2() {
                    return teamscore2;
                }

                public void setTeamscore2(String teamscore2) {
                    this.teamscore2 = teamscore2;
                }

                public String getBoid() {
                    return boid;
                }

                public void setBoid(String boid) {
                    this.boid = boid;
                }

                public String getPrediction() {
                    return prediction;
                }

                public void setPrediction(String prediction) {
                    this.prediction = prediction;
                }

                public String getLivevideo() {
                    return livevideo;
                }

                public void setLivevideo(String livevideo) {
                    this.livevideo = livevideo;
                }

                /**
                 * Setter only: fupan is stored but cannot be read through this class.
                 */
                public void setFupan(int fupan) {
                    this.fupan = fupan;
                }

                public String getElitevideo() {
                    return elitevideo;
                }

                public void setElitevideo(String elitevideo) {
                    this.elitevideo = elitevideo;
                }

                public String getReport() {
                    return report;
                }

                public void setReport(String report) {
                    this.report = report;
                }

                public String getVideos() {
                    return videos;
                }

                public void setVideos(String videos) {
                    this.videos = videos;
                }

                /**
                 * Setter only, like setFupan: adpic is stored but has no getter.
                 */
                public void setAdpic(int adpic) {
                    this.adpic = adpic;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                /**
                 * Setter only: endtime can be written but not read back here.
                 */
                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public String getTimestr() {
                    return timestr;
                }

                public void setTimestr(String timestr) {
                    this.timestr = timestr;
                }

                public String getTeamname1() {
                    return teamname1;
                }

                public void setTeamname1(String teamname1) {
                    this.teamname1 = teamname1;
                }

                public String getTeamname2() {
                    return teamname2;
                }

                public void setTeamname2(String teamname2) {
                    this.teamname2 = teamname2;
                }

                public String getLitpic1() {
                    return litpic1;
                }

                public void setLitpic1(String litpic1) {
                    this.litpic1 = litpic1;
                }

                public String getLitpic2() {
                    return litpic2;
                }

                public void setLitpic2(String litpic2) {
                    this.litpic2 = litpic2;
                }

                /**
                 * nation1 and nation2 have setters only, so they are stored but cannot be read
                 * through this class.
                 */
                public void setNation1(String nation1) {
                    this.nation1 = nation1;
                }

                public void setNation2(String nation2) {
                    this.nation2 = nation2;
                }

                /**
                 * state is text, and no fixed set of values is checked here; callers decide what
                 * each value means.
                 */
                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }
    }
}
