/*
 * Holds a single list of Forum_threadlistData items, stored and returned by reference through its
 * setter and getter.
 */
package com.example.copytencenlol.entity.circleentity;

import java.util.List;

public class ResultRoot {
	private List<Forum_threadlistData> forum_threadlist;
	
	public void setForum_threadlist(List<Forum_threadlistData> forum_thredlist) {
		this.forum_threadlist = forum_thredlist;
	}
	public List<Forum_threadlistData> getForum_threadlist() {
		return forum_threadlist;
	}

	
}
