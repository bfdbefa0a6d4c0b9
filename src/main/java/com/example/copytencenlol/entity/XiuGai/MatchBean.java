/*
 * Stores one homepage match as a DbUtils row, with @Id id as its key and a getter and setter for
 * every other column. It mixes text and int columns: prediction, fupan, elitevideo, report, videos
 * and adpic are ints here. DBDateFormatTitle and DateFormatTitleList keep prediction, elitevideo,
 * report and videos as strings, so moving a match between these types needs a conversion in one
 * direction or the other. The no-argument constructor gives an empty row to fill through setters.
 * The full constructor fills a row in one call, taking its arguments in declaration order.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 首页赛事
 */
public class MatchBean {
	@Id
	private int id;
	private String title;
	private String gamepath;
	private String dtid;
	private String shorttitle;
	private String adstage;
	private String team1;
	private String team2;
	/**
	 * Scores are text, and compared as strings "10" sorts before "2". Both values must be parsed
	 * before deciding which team leads.
	 */
	private String teamscore1;
	private String teamscore2;
	private String boid;
	/**
	 * An int here, while the schedule types hold prediction as a string. Taking "1" from there
	 * needs Integer.parseInt, which throws on null or empty text.
	 */
	private int prediction;
	/**
	 * livevideo stays a string, while the elitevideo, report and videos columns beside it are
	 * ints.
	 */
	private String livevideo;
	/**
	 * Not a parameter of the full constructor, so rows built with it keep 0 here until setFupan is
	 * called.
	 */
	private int fupan;
	private int elitevideo;
	private int report;
	private int videos;
	private int adpic;
	/**
	 * starttime and endtime are plain text. This class does no parsing, ordering or range check on
	 * them.
	 */
	private String starttime;
	private String endtime;
	/**
	 * daystr and timestr are stored separately and are never derived from starttime here. Changing
	 * one does not update the others.
	 */
	private String daystr;
	private String timestr;
	private String teamname1;
	private String teamname2;
	private String litpic1;
	private String litpic2;
	private String nation1;
	private String nation2;
	/**
	 * Free text with no restriction on its values in this class.
	 */
	private String state;

	public MatchBean() {
		super();
	}

	/**
	 * Takes 28 values in a fixed order. Several neighbours share a type, such as team1 and team2,
	 * teamscore1 and teamscore2, or litpic1 and litpic2, so swapped arguments still compile and
	 * silently store the wrong team's data.
	 */
	public MatchBean(int id, String title, String gamepath, String dtid, String shorttitle, String adstage, String team1, String team2, String teamscore1, String teamscore2, String boid, int prediction, String livevideo, int elitevideo, int report, int videos, int adpic, String starttime, String endtime, String daystr, String timestr, String teamname1, String teamname2, String litpic1, String litpic2, String nation1, String nation2, String state) {
		super();
		this.id = id;
		this.title = title;
		this.gamepath = gamepath;
		this.dtid = dtid;
		this.shorttitle = shorttitle;
		this.adstage = adstage;
		this.team1 = team1;
		this.team2 = team2;
		this.teamscore1 = teamscore1;
		this.teamscore2 = teamscore2;
		this.boid = boid;
		this.prediction = prediction;
		this.livevideo = livevideo;
		this.elitevideo = elitevideo;
		this.report = report;
		this.videos = videos;
		this.adpic = adpic;
		this.starttime = starttime;
		this.endtime = endtime;
		this.daystr = daystr;
		this.timestr = timestr;
		this.teamname1 = teamname1;
		this.teamname2 = teamname2;
		this.litpic1 = litpic1;
		this.litpic2 = litpic2;
		this.nation1 = nation1;
		this.nation2 = nation2;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGamepath() {
		return gamepath;
	}

	public void setGamepath(String gamepath) {
		this.gamepath = gamepath;
	}

	public String getDtid() {
		return dtid;
	}

	public void setDtid(String dtid) {
		this.dtid = dtid;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getAdstage() {
		return adstage;
	}

	public void setAdstage(String adstage) {
		this.adstage = adstage;
	}

	public String getTeam1() {
		return team1;
	}

	public void setTeam1(String team1) {
		this.team1 = team1;
	}

	public String getTeam2() {
		return team2;
	}

	public void setTeam2(String team2) {
		this.team2 = team2;
	}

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

	/**
	 * Returns 0 both when the value was never set and when 0 was set explicitly; the two cases
	 * cannot be told apart.
	 */
	public int getPrediction() {
		return prediction;
	}

	public void setPrediction(int prediction) {
		this.prediction = prediction;
	}

	public String getLivevideo() {
		return livevideo;
	}

	public void setLivevideo(String livevideo) {
		this.livevideo = livevideo;
	}

	/**
	 * As with prediction, 0 means either unset or set to 0. Rows made by the full constructor
	 * always start at 0 here.
	 */
	public int getFupan() {
		return fupan;
	}

	public void setFupan(int fupan) {
		this.fupan = fupan;
	}

	public int getElitevideo() {
		return elitevideo;
	}

	public void setElitevideo(int elitevideo) {
		this.elitevideo = elitevideo;
	}

	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

	public int getVideos() {
		return videos;
	}

	public void setVideos(int videos) {
		this.videos = videos;
	}

	public int getAdpic() {
		return adpic;
	}

	public void setAdpic(int adpic) {
		this.adpic = adpic;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDaystr() {
		return daystr;
	}

	public void setDaystr(String daystr) {
		this.daystr = daystr;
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

	public String getNation1() {
		return nation1;
	}

	public void setNation1(String nation1) {
		this.nation1 = nation1;
	}

	public String getNation2() {
		return nation2;
	}

	public void setNation2(String nation2) {
		this.nation2 = nation2;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
