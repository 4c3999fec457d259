/*
 * Process-wide singleton that loads every term group listed in the index asset and presents them
 * to the UI as groups of terms. While the query is empty it shows all groups; otherwise it shows
 * only groups with search hits, and mapSearchIndex turns a visible group index into the real one.
 * search clears, narrows the previous results when the new query extends the old one, or starts a
 * new title search. The model also keeps the current group and term for the detail screen and
 * moves them step by step or at random. loadData must run before any getter, since cTermGroups
 * starts null.
 */
package com.landalia.hotterm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CTermModel {
	   
    final String indexFile = "index.dat";
    List<CTermGroup> cTermGroups = null;
    int currentGroupIndex;
    int currentTermIndex;
    int count;						//this is group count
    Context context;
    
    /**
     * The context is kept only from the first call; later calls with any argument, null included,
     * return this same instance.
     */
    static CTermModel _CTermModel = null; 
    
    private CTermModel(Context c) {
    	this.count = -1;
    	this.cTermGroups = null;
    	query = "";
        context = c;
        searchmode = SEARCHMODE.Unknow;
    }
    
    public static CTermModel getInstance(Context c) {
    	if (_CTermModel == null)
    		_CTermModel = new CTermModel(c);
    	
    	return _CTermModel;
    }
    
    private void loadIndexData() {
        try {
            InputStreamReader inputReader = new InputStreamReader(
            		context.getAssets().open(indexFile) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null) {
            	// Each line 'title=listFile,contentFile,urlPrefix' becomes a group; a right side
            	// with fewer than three comma fields throws ArrayIndexOutOfBoundsException, which
            	// is not caught here.
            	String[] cat_data = line.split("=");
            	if (cat_data.length == 2) {
            		String titleString = cat_data[0];
            		
            		String tempListStrings[] = cat_data[1].split(",");
            		CTermGroup termGroup = new CTermGroup(	titleString, 
            												tempListStrings[0],
            												tempListStrings[1],
            												tempListStrings[2],
            												context);
            		cTermGroups.add(termGroup);
            	}
            }
            
            bufReader.close();
            
        } catch(IOException e) {
        	// do nothing
            return;
        }
    }
    
    public void loadData() {
    	
    	// Created before loadIndexData because that method adds to it; each call starts from an
    	// empty list.
    	cTermGroups = new ArrayList<CTermGroup>();
    	
    	loadIndexData();
    	
    	for (CTermGroup group:cTermGroups) {
    		group.loadTermList();
    	}
    	
    	return;
    }
    
    private int getSearchGroupCount() {
    	int scount = 0;
    	
    	for (CTermGroup group:cTermGroups) {
    		if (group.getSearchCount() > 0)
    			scount++;
    	}
    	
    	return scount;
    }
    
    /**
     * Returns the real position of the searchIndex-th group (0-based) that has at least one hit.
     * With hit counts [0,3,0,2], 0 maps to 1 and 1 maps to 3; an index past the last hit group
     * returns cTermGroups.size().
     */
    private int mapSearchIndex(int searchIndex) {
    	int index = 0;
    	int i;
    	
    	for (i = 0; i < cTermGroups.size(); i++) {
    		if (cTermGroups.get(i).getSearchCount() > 0) {
    			if (index == searchIndex)
    				return i;
    			else
    				index++;
    		}
    	}
    	
    	return i;
    }
    
    public int getGroupCount() {
    	
    	int ret;
    	// In browse mode the count is cached on first use; in search mode it is recounted from the
    	// groups' hits on every call.
    	if (query.equals("")) {  		
	    	if (count == -1 && cTermGroups != null)
	    		count = cTermGroups.size();
	    	
	    	ret = count;
    	} else 
    		ret = getSearchGroupCount();
    	
    	return ret;
    }
    
    public int getItemsCountOfGroup(int groupindex) {   	
    	int ret = 0;
    	
    	if (query.equals("")) {
    		ret = cTermGroups.get(groupindex).getCount();
    	} else {
    		int newgroupindex = mapSearchIndex(groupindex);
    		ret = cTermGroups.get(newgroupindex).getSearchCount();
    	}
    	
    	return ret;
    }
    
    public String getGroupTitle(int groupindex) {
    	String titleString = "";
    	
    	if (query.equals("")) {
    		titleString = cTermGroups.get(groupindex).getTitle();
    	} else {
    		int newgroupindex = mapSearchIndex(groupindex);
    		titleString = cTermGroups.get(newgroupindex).getTitle();
    	}
    	
    	return titleString;
    }
    
    public String getTermTitleOfGroup(int groupindex, int termindex) {
    	String titleString = "";
    	
    	if (query.equals("")) {
    		titleString = cTermGroups.get(groupindex).getCTermTitle(termindex);
    	} else {
    		int newgroupindex = mapSearchIndex(groupindex);
    		titleString = cTermGroups.get(newgroupindex).getSearchCTermTitle(termindex);
    	}
    	
    	return titleString;
    }
    
    public String getTermContentOfGroup(int groupindex, int termindex) {
    	String contentString = "";
    	
    	if (query.equals("")) {
    		contentString = cTermGroups.get(groupindex).getCTermContent(termindex);
    	} else {
    		int newgroupindex = mapSearchIndex(groupindex);
    		contentString = cTermGroups.get(newgroupindex).getSearchCTermContent(termindex);
    	}
    	
    	return contentString;
    }
    
    private boolean isEnglishLetter(Character ch) {
    	boolean ret = false;
    	
    	// Only ASCII a-z and A-Z count; accented or full-width letters give false.
    	if (ch >= 'a' && ch <= 'z')
    		ret = true;
    	else if (ch >= 'A' && ch <= 'Z')
    		ret = true;
    	
    	return ret;
    }
    // ================== search part ==================================================
    SEARCHMODE searchmode;
    String query ;
    private void searchModeWhich() {
    		// Every new query is set to title search; no other mode is chosen here.
    		searchmode = SEARCHMODE.Title;
    }
    
    private void searchTitleNarrow() {
    	
    	for (CTermGroup group:cTermGroups) {
			group.searchTitleNarrow(query);
    	}
    }
    
    private void searchTitleNew() {

    	for (CTermGroup group:cTermGroups) {
    		group.searchTitle(query);
    	}
    }
    
    public void search(String query) {
    	
    	// query must be non-null; an empty string returns to browse mode and leaves the groups'
    	// search lists as they are.
    	if (query.equals("")) { 	// empty string
    		this.searchmode = SEARCHMODE.Unknow;
    		this.query = "";
    	} else if (this.query.length() > 0 && query.startsWith(this.query)) {
    		// search within results already exist
    		this.query = query;
    		
    		// Narrowing is enough because any title containing the longer query also contains its
    		// prefix; typing 'ab' after 'a' filters only the 'a' hits.
    		if (this.searchmode == SEARCHMODE.Title)
    			searchTitleNarrow();
    	} else {			// a new search
    		// A query that does not extend the previous one rescans every term of every group.
    		this.query = query;
    		searchModeWhich();
    		
    		if (this.searchmode == SEARCHMODE.Title)
    			searchTitleNew();
    	}
    }
    
    // ================ select term part ===============================================
    
    public void setCurrentGroupIndex(int groupindex) {
    	currentGroupIndex = groupindex;
    }
    
    public void setCurrentTermIndex(int termindex) {
    	currentTermIndex = termindex;
    }
    
    public String getCurrentTermTitle() {
    	return getTermTitleOfGroup(currentGroupIndex, currentTermIndex);
    }
    
    public String getCurrentTermContent() {
    	return getTermContentOfGroup(currentGroupIndex, currentTermIndex);
    }
    
    public void randomSelect() {

    	// Random.nextInt throws IllegalArgumentException for 0, so this needs at least one visible
    	// group and a chosen group with at least one term; both indexes are visible ones when a
    	// query is set.
    	int groupMax = getGroupCount();
    	// Seeded from the current millisecond, so two calls in the same millisecond pick the same
    	// term.
    	Random random = new Random(System.currentTimeMillis());
    	
    	currentGroupIndex = random.nextInt(groupMax);
    	int termMax = getItemsCountOfGroup(currentGroupIndex);
    	currentTermIndex = random.nextInt(termMax);
    	
    }
    
    /**
     * At the first term of the first group the position does not change.
     */
    public void getPrevTerm() {

    	// Crossing back into a group lands on its last term.
    	if (currentTermIndex > 0)
    		currentTermIndex--;
    	else if (currentGroupIndex > 0) {
    		currentGroupIndex--;
    		currentTermIndex = getItemsCountOfGroup(currentGroupIndex) - 1;
    	}
    }
    
    public void getNextTerm() {
    	
    	// At the last term of the last group the position stays put; otherwise a group with 3
    	// terms at term 2 moves to the next group's term 0.
    	int termMax = getItemsCountOfGroup(currentGroupIndex);
    	if (currentTermIndex < termMax -1)
    		currentTermIndex++;
    	else {
    		int groupMax = getGroupCount();
    		if (currentGroupIndex < groupMax - 1) {
    			currentGroupIndex++;
    			currentTermIndex = 0;
    		}
    	}
    }
    
}
