package com.qualatec.ellearn.utils;

import java.util.ArrayList;
import java.util.List;

/*
 * 新闻浏览记录 工具类
 */

public class NewsRecordUtils {
	
	/**
	 * 已记录的新闻的id
	 */
	private static List<Long> mRecordIndexList = new ArrayList<Long>();
	
	/**
	 * 添加记录
	 * @param newsId
	 */
	public static void addRecord(long newsId) {
		// Duplicates are skipped, so each id is stored once; the list is static and lasts only as
		// long as the process.
		if(!hasRecord(newsId)) {
			mRecordIndexList.add(newsId);
		}
	}
	
	/**
	 * 是否存在该新闻的记录
	 * @param newsId
	 * @return
	 */
	public static boolean hasRecord(long newsId) {
		return mRecordIndexList.contains(newsId);
	}
}
