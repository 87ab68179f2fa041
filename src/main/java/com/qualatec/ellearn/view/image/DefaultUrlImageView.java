/*
 * An ImageView that stretches its picture to fill its bounds and loads it through
 * ImageLoaderManager.show, passing the ic_book_network drawable along with the URL. It remembers
 * the last URL so that repeating the same one skips the load.
 */
package com.qualatec.ellearn.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualatec.ellearn.Image.ImageLoaderManager;
import com.qualatec.ellearn.R;

/**
 * 图片加载view(刷新会重新显示，不会抖动)
 *
 */
public class DefaultUrlImageView extends ImageView{

	/**
	 * Last URL handed to the loader; null until the first successful setUrl call.
	 */
	private String url;
	public DefaultUrlImageView(Context context) {
		super(context);
        // Each constructor sets FIT_XY, so the scale type holds however the view is created.
        setScaleType(ImageView.ScaleType.FIT_XY);
	}
	public DefaultUrlImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
	}
	public DefaultUrlImageView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

	/**
	 * 请在UI线程中使用
	 * @param url
	 */
	public void setUrl(String url) {
		// A null URL or one equal to the stored URL returns without reloading.
		if(url != null && !url.equals(this.url)) {
			this.url = url;
            ImageLoaderManager.show(url, this, R.drawable.ic_book_network);
		}
	}
}
