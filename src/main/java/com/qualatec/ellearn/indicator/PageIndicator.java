/*
 * Contract for a view that follows a ViewPager's page changes: bind it to a pager (optionally at a
 * start position), select an item, pass events on to another listener and refresh after data
 * changes.
 */
package com.qualatec.ellearn.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
