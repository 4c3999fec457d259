/*
 * Adapts the term model to an expandable list: group rows show group titles and child rows show
 * term titles. Counts and titles are asked of the model on every call and nothing is cached here,
 * so the list shows whatever the model's current search answers once update() makes it re-query.
 */
package com.landalia.hotterm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Shows the model's groups and terms. While a query is set the model answers with the search hits.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	
	LayoutInflater inflater;
	
	public MyExpandableListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
	}
	
	private CTermModel model() {
		return CTermModel.getInstance(null);
	}
	
	/**
	 * Tells the list that the model's data changed, after a search.
	 */
	public void update() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return model().getGroupCount();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return model().getItemsCountOfGroup(groupPosition);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return model().getGroupTitle(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return model().getTermTitleOfGroup(groupPosition, childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so child 0 of every group gets id 0; with unstable ids declared,
		// the list does not treat them as lasting keys.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		// False because a new search shifts which item sits at a position, and so which item an id
		// names.
		return false;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given one; inflating with attachToRoot false leaves attaching
		// the row to the list.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group, parent, false);
		
		((TextView) convertView.findViewById(R.id.tvGroup)).setText(model().getGroupTitle(groupPosition));
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.child, parent, false);
		
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(model().getTermTitleOfGroup(groupPosition, childPosition));
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Term rows must be selectable so a tap on them arrives as a child click and opens the
		// term.
		return true;
	}
}
