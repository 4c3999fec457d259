/*
 * Main screen. It loads the term model with this activity's context and shows all groups expanded
 * in an expandable list. Each edit of the search box reruns the model search and expands the
 * groups again, and a click on a child row opens the term screen at that position. At the end of
 * onCreate it starts DelayedInit.
 */
package com.landalia.hotterm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import clk.maw.DelayedInit;

public class MainActivity extends Activity {
	
	ExpandableListView expandableListView;
	ExpandableListAdapter adapter;
	ExpandableListView.OnChildClickListener childClickListener; 
	
	EditText etSearch;
	TextWatcher mTextWatcher;
	ImageView ivClear;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        expandableListView = (ExpandableListView) findViewById(R.id.elvChineseTerm);
        childClickListener = new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				
				// The model was created in onCreate, so passing null is fine; the stored positions
				// are visible ones, which CTermModel maps to real groups while a query is set.
				CTermModel.getInstance(null).setCurrentGroupIndex(groupPosition);
				CTermModel.getInstance(null).setCurrentTermIndex(childPosition);
				
				// Implicit intent by action string; it resolves only if an activity declares a
				// matching intent filter.
				Intent intent = new Intent("com.landalia.hotterm.TERMACTIVITY");
				startActivity(intent);
				
				return true;
			}
        };
        expandableListView.setOnChildClickListener(childClickListener);
        
        etSearch = (EditText) findViewById(R.id.etSearch);
        mTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The clear icon shows only while the box has text; the search below runs on every
				// change, clearing included.
				if (etSearch.getText().toString() != null && !etSearch.getText().toString().equals("")) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.INVISIBLE);
				}
				
				doSearch(etSearch.getText().toString());
			}
		};
		etSearch.addTextChangedListener(mTextWatcher);
		
		// The watcher reads ivClear, so it is looked up here in onCreate, before user input can
		// fire afterTextChanged.
		ivClear = (ImageView) findViewById(R.id.ivClear);
		ivClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which sends an empty query and puts
				// the model back in browse mode.
				etSearch.setText("");
			}
		});
        
        // This must be the model's first getInstance call so it keeps this activity's context for
        // reading assets; every later call passes null.
        CTermModel.getInstance(this).loadData();
        
        adapter = new MyExpandableListAdapter(this);
        expandableListView.setAdapter(adapter);
        
        int groupCount = CTermModel.getInstance(null).getGroupCount();
        
        expandableListView.setCacheColorHint(Color.TRANSPARENT);
        
        for (int i=0; i<groupCount; i++) {
        	expandableListView.expandGroup(i);
        }
        
        
        DelayedInit.initDelayed(this);
        
    }

	private void doSearch(String query) {
		// Trimming makes whitespace-only input count as empty, which means browse mode.
		CTermModel.getInstance(null).search(query.trim());
		
		((MyExpandableListAdapter) adapter).update();
		
		// Groups are expanded again because the set of visible groups changes with the query.
		int groupCount = CTermModel.getInstance(null).getGroupCount();
		for (int i=0; i<groupCount; i++) {
        	expandableListView.expandGroup(i);
        }
	}
	
}
