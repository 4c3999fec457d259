/*
 * Holds one term's title plus the content ID and line offset that locate its text in a group's
 * content file.
 */
package com.landalia.hotterm;

public class CTerm {
	String title;
	String contentID;
	int contentOffset;
	
	public CTerm(String title, String contentID, int contentOffset) {
		this.title = title;
		this.contentID = contentID;
		this.contentOffset = contentOffset;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getContentID() {
		return contentID;
	}
	
	public int getContentOffset() {
		return contentOffset;
	}
	
	public boolean acceptTitle(String queryString) {
		boolean ret = false;
		// A case-sensitive substring test; an empty query matches every title because indexOf
		// returns 0.
		if (title.indexOf(queryString) != -1)
			ret = true;
		return ret;
	}
}
