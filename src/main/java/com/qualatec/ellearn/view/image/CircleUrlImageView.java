/*
 * An ImageView that loads its picture through ImageLoaderManager.showAvator and remembers the last
 * URL it was given, so a repeated call with the same URL does not start a reload.
 */
package com.qualatec.ellearn.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualatec.ellearn.Image.ImageLoaderManager;

/**
 * 图片加载view(刷新会重新显示，不会抖动)
 *
 *
 */
public class CircleUrlImageView extends ImageView{

	private String url;
	public CircleUrlImageView(Context context) {
		super(context);
	}
	public CircleUrlImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	public CircleUrlImageView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	/**
	 * 请在UI线程中使用
	 * @param url
	 */
	public void setUrl(String url) {
		// A null URL or the URL already shown is ignored, which keeps the current image in place
		// when a list refreshes.
		if(url != null && !url.equals(this.url)) {
			this.url = url;
            ImageLoaderManager.showAvator(url, this);
		}
	}
}
