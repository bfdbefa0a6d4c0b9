/*
 * Adds two set-only strings, the parent post's pid and the send date, to all the fields it
 * inherits from Disorderlist.
 */
package com.example.copytencenlol.entity.Details;

/**
 * 跟帖: a Disorderlist entry with the reply's parent pid and send date
 */
public class DetailsPostlist extends Disorderlist {
	private String re_pid;
	private String senddate;

	public void setRe_pid(String re_pid) {
		this.re_pid = re_pid;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
}
