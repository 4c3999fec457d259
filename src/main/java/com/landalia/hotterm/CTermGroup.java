/*
 * One category of terms read from the app's assets. loadTermList parses the list file into CTerm
 * entries, and a term's text is read from the content file again on each request. searchTitle
 * refills searchList from all loaded terms, while searchTitleNarrow filters the existing
 * searchList in place. Both reset searchCount so that getSearchCount recounts. Index getters read
 * either the full list or the search results and return null for indexes at or past the end.
 */
package com.landalia.hotterm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CTermGroup {
	String title;
	String listFile;
	String contentFile;
	String urlPrefix;
	Context context;
	
	List<CTerm> cterms;
	List<CTerm> searchList;
	
	int count;
	int searchCount;
	
	public CTermGroup(String title, String listFile, String contentFile, String urlPrefix, Context c) {
		this.title = title;
		this.listFile = listFile;
		this.contentFile = contentFile;
		this.urlPrefix = urlPrefix;
		// -1 means not yet counted; getCount caches cterms.size() on its first call, so terms
		// added later by another loadTermList are not counted.
		this.count = -1;
		this.searchCount = -1;
		this.cterms = new ArrayList<CTerm>();
		this.searchList = new ArrayList<CTerm>();
		this.context = c;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getCount() {
		if (count == -1 && cterms != null)
			count = cterms.size();
		
		return count;
	}
	
	public int getSearchCount() {
		if (searchCount == -1)
			searchCount = searchList.size();
		
		return searchCount;
	}
	
	/*
	 * each line of the list file: title=contentID,offset
	 */
	public void loadTermList() {
        // Lines without exactly one '=' are skipped. The right side needs a comma and an integer,
        // or split/parseInt throws an unchecked exception that this IOException handler does not
        // catch. For example, 'Cloud=C12,340' gives title 'Cloud', ID 'C12' and offset 340, and an
        // offset of -1 drops the entry.
        try {
            InputStreamReader inputReader = new InputStreamReader(
            		context.getAssets().open(listFile) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null) {
            	String[] tempList = line.split("=");
            	if (tempList.length == 2) {
            		String titleString = tempList[0];
            		
            		String[] tempList2 = tempList[1].split(",");
            		String contentID = tempList2[0];
            		int offset = Integer.parseInt(tempList2[1]);
            		if (offset != -1) {
                		CTerm term = new CTerm(titleString, contentID, offset);
            			cterms.add(term);
            		}
            	}
            }
            
            // Only reached on success; on an IOException the method returns with whatever terms
            // were added so far.
            bufReader.close();
            
        } catch(IOException e) {
        	// do nothing
            return;
        }
	}
	
	private String getContentOfTermInContentFile(String contentID, int offset) {
		// start scanning two lines before the given offset
		int offset_real = offset -2;
	
		String retContentString = "";

		// 0 : looking for the content ID line
		// 1 : read valid data
		int state = 0;
		
		// Entries with offset -1 are never added by loadTermList, so this mostly guards direct
		// calls; the result is an empty string.
		if (offset == -1)
			return retContentString;
		
        try {
            InputStreamReader inputReader = new InputStreamReader(
            		context.getAssets().open(contentFile) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            int lineCounter = 0;
            // After the line equal to contentID, each following line is appended with a leading
            // newline until a line of exactly '----' or end of file. The text therefore starts
            // with '\n', and it is empty if the ID is never seen.
            while((line = bufReader.readLine()) != null) {
            	
            	lineCounter++;
            	if (lineCounter < offset_real) {
            		continue;
            	}
            	
            	if (state == 1 && line.contentEquals("----")) {
            		break;		//end of the term's content
            	}

        		if (state == 1) {
        			retContentString += ("\n" + line);
        		}
            	
        		// Checked after the append step so the ID line itself is not added to the text.
        		if (state == 0 && line.contentEquals(contentID)) {
        			state = 1;
        		}
            }
            
            bufReader.close();
            
        } catch(IOException e) {
        	// do nothing
            return retContentString;
        }
		
		return retContentString;
	}
	
	public CTerm getCTerm(int index) {
		// Only indexes at or past the end return null; a negative index reaches get and throws
		// IndexOutOfBoundsException.
		if (cterms == null || index >= cterms.size())
			return null;
		
		return cterms.get(index);
	}
	
	
	public String getCTermContent(int index) {
		if (cterms == null || index >= cterms.size())
			return null;
			
		int offset = cterms.get(index).getContentOffset();
		String contentID = cterms.get(index).getContentID();
		
		String ret = getContentOfTermInContentFile(contentID, offset);
		return ret;
	}


	public String getCTermTitle(int index) {
		if (cterms == null || index >= cterms.size())
			return null;

		return cterms.get(index).getTitle();
	}
	
	public String getSearchCTermTitle(int index) {
		if (searchList == null || index >= searchList.size())
			return null;

		return searchList.get(index).getTitle();
	}
	
	public String getSearchCTermContent(int index) {
		if (searchList == null || index >= searchList.size())
			return null;
		
		int offset = searchList.get(index).getContentOffset();
		String contentID = searchList.get(index).getContentID();

		String ret = getContentOfTermInContentFile(contentID, offset);
		return ret;
	}
	
	public CTerm getSearchCTerm(int index) {
		if (searchList == null || index >= searchList.size())
			return null;
		
		return searchList.get(index);
	}
	
	
	
	public void searchTitleNarrow(String query) {
		 
		int count = searchList.size();
		// Cleared so getSearchCount recounts after the removals below.
		searchCount = -1;
		// Walks backward so each removal shifts only entries already checked.
		for (int i = count - 1; i >= 0; i--) {
			if (searchList.get(i).acceptTitle(query) == false) {
				searchList.remove(i);
			}
		}
	}
	
	public void searchTitle(String query) {
		if (cterms == null)
			return;
		
		// Rebuilt from the full list, so earlier narrowing does not limit a new search.
		searchList.clear();
		searchCount = -1;
		
		for (CTerm term:cterms) {
			if (term.acceptTitle(query) == true) {
				searchList.add(term);
			}
		}
	}
}
