package com.qualatec.ellearn.view.fragment;

/**
 * 用于标识当切换到当前 FragmentPage 时是否需要刷新
 *
 */
public interface FragmentOnShow {
	/**
	 * Return true when switching to this page should refresh it.
	 */
	public boolean onShow();
}
