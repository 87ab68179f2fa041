/*
 * Supplies drawables for the img tags that Html.fromHtml finds in a TextView's text. getDrawable
 * returns a placeholder at once with empty bounds and starts an asynchronous load through the
 * shared ImageLoader. The load callback gives the placeholder the loaded bitmap and its size, then
 * sets the target's text again so the spans are laid out around the new bounds.
 */
package com.qualatec.ellearn.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the images of an Html text. Each image starts as an empty placeholder; once loaded it is
 * scaled to fit the TextView's width and the text is set again so the lines make room for it.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTarget;

    public UrlImageGetter(Context context, TextView target) {
        mContext = context;
        mTarget = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        // This is final so the load callback can fill it in after this method has already returned
        // it.
        final UrlDrawable placeholder = new UrlDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable drawable = new BitmapDrawable(mContext.getResources(), loadedImage);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // This is zero or less while the TextView has not been laid out; the image then
                // keeps its own size.
                int maxWidth = mTarget.getWidth() - mTarget.getPaddingLeft() - mTarget.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Scales by width and keeps the aspect ratio: 800 x 600 in a 400-pixel line
                    // becomes 400 x 300.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                // The text reserves space from the placeholder's bounds, while the inner
                // drawable's bounds decide what it paints, so both get the same size.
                placeholder.setBounds(0, 0, width, height);
                placeholder.mDrawable = drawable;
                mTarget.setText(mTarget.getText());
            }
        });
        return placeholder;
    }

    private static class UrlDrawable extends BitmapDrawable {
        private Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
