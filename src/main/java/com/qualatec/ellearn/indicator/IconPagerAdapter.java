/*
 * Contract for adapters that supply an icon resource id per index and a count.
 */
package com.qualatec.ellearn.indicator;

public interface IconPagerAdapter {
	int getIconResId(int index);
	int getCount();
}
