/*
 * Checks the model's search and its next and previous stepping against the shipped data, which the
 * tests read as Internet with four terms, Economy with three and Science with three.
 */
package com.landalia.hotterm;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search and navigation rules of the model, over the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class CTermModelTest {

	CTermModel model;

	@Before
	public void setUp() {
		// Clears the singleton so each test gets a fresh model with no search or position left
		// over.
		CTermModel._CTermModel = null;
		model = CTermModel.getInstance(RuntimeEnvironment.getApplication());
		model.loadData();
	}

	String position() {
		return model.currentGroupIndex + "/" + model.currentTermIndex + " " + model.getCurrentTermTitle();
	}

	@Test
	public void searchNarrowsRenewsResetsAndSkipsGroupsWithoutHits() {
		// Two groups, Internet and Economy: Science's titles hold only a lowercase "in", which
		// must not count.
		model.search("In");
		assertEquals(2, model.getGroupCount());
		model.search("Infla");
		assertEquals(1, model.getGroupCount());
		assertEquals("Economy", model.getGroupTitle(0));
		assertEquals("Inflation", model.getTermTitleOfGroup(0, 0));

		// A fresh query, not a narrowing of the last one: Economy has no title with "r" and drops
		// out, so Science moves to index 1.
		model.search("r");
		assertEquals(2, model.getGroupCount());
		assertEquals("Internet", model.getGroupTitle(0));
		assertEquals("Science", model.getGroupTitle(1));
		assertEquals(1, model.getItemsCountOfGroup(1));
		assertEquals("Dark matter", model.getTermTitleOfGroup(1, 0));
		assertEquals("\nUnseen matter inferred from the pull of its gravity.", model.getTermContentOfGroup(1, 0));

		model.search("");
		assertEquals(3, model.getGroupCount());
		assertEquals(4, model.getItemsCountOfGroup(0));
		model.search("rk");
		assertEquals(1, model.getGroupCount());
		model.search("");
		model.search("Meme");
		assertEquals("Meme", model.getTermTitleOfGroup(0, 0));
	}

	@Test
	public void nextAndPrevCrossGroupBordersAndStopAtEnds() {
		// Term 3 is Influencer, the last of group 0, so next crosses to the first term of group 1;
		// at 0/0, previous stays put.
		model.setCurrentGroupIndex(0);
		model.setCurrentTermIndex(3);
		model.getNextTerm();
		assertEquals("1/0 Inflation", position());
		model.getPrevTerm();
		assertEquals("0/3 Influencer", position());
		model.setCurrentTermIndex(0);
		model.getPrevTerm();
		assertEquals("0/0 Cloud", position());

		model.setCurrentGroupIndex(2);
		model.setCurrentTermIndex(2);
		model.getNextTerm();
		assertEquals("2/2 Dark matter", position());

		// Indices now count hits only: group 0 holds Influencer alone, so next jumps to Dark
		// matter, the last hit, where next stays.
		model.search("r");
		model.setCurrentGroupIndex(0);
		model.setCurrentTermIndex(0);
		model.getNextTerm();
		assertEquals("1/0 Dark matter", position());
		model.getNextTerm();
		assertEquals("1/0 Dark matter", position());
	}
}
