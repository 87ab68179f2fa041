/*
 * Binds each book entry of the textbook grid to its item view. The name and cover image both come
 * from the entry's info object, and a check mark is shown only when the entry is flagged as
 * checked.
 */
package com.qualatec.ellearn.ui.selectmaterial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.BookInfoBean;
import com.qualatec.ellearn.view.image.DefaultUrlImageView;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;

import java.util.List;

public class BookInfoAdapter extends BaseRecyclerAdapter<BookInfoBean> {
    public BookInfoAdapter(Context context, int layoutResId, List<BookInfoBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfoBean item) {

        holder.setText(R.id.text_book_name, item.getInfo().getName());
        DefaultUrlImageView image = (DefaultUrlImageView) holder.getView(R.id.imge_book);
        image.setUrl(item.getInfo().getImagePath());

        ImageView checkedImage = (ImageView) holder.getView(R.id.checked);
        // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked items
        // lay out identically.
        checkedImage.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
