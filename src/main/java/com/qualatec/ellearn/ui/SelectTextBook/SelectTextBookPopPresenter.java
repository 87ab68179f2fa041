/*
 * Fetches the textbook catalog and keeps only the book type at index poi. It appends that type's
 * textbook names to the caller's list and caches the textbook objects in mData. It then highlights
 * the saved textbook in the textbook adapter and refreshes both adapters. getTextBook reads mData,
 * so it reflects the most recent completed fetch.
 */
package com.qualatec.ellearn.ui.SelectTextBook;

import android.content.Context;

import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.BookTypeList;
import com.qualatec.ellearn.net.entity.TextBookInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SelectTextBookPopPresenter extends SelectTextBookPopContract.Presenter{
    /**
     * Textbooks of the last fetched type, index-aligned with the names appended to the caller's
     * list.
     */
    List<TextBookInfo> mData = new ArrayList<>();
    Context context;
    private int TextBookPoi;

    public SelectTextBookPopPresenter(Context context){
        this.context = context;
    }

    @Override
    TextBookInfo getTextBook(int poi) {
        return this.mData !=null ? this.mData.get(poi):null;
    }

    @Override
    void getTextBookList(final int poi, final ItemsAdapter type, final ItemsAdapter tba, List<String> mTypeList, final List<String> textbooks){
        // Only mData is cleared here. The textbooks list is appended to, so the caller must clear
        // it first, as the activity does before calling.
        mData.clear();

        NetManager.getInstance().getTextBookList().subscribe(new Action1<BookTypeList>() {
            @Override
            public void call(BookTypeList bookTypeList) {

                for(int j = 0;j<bookTypeList.getBookTypeList().get(poi).getTextbookList().size();j++) {
                    textbooks.add(bookTypeList.getBookTypeList().get(poi).getTextbookList().get(j).getTextbookName());
                }
                mData.addAll(bookTypeList.getBookTypeList().get(poi).getTextbookList());
                // Finds the saved textbook's position in the new names. If the saved one is third
                // in the list, index 2 is highlighted.
                TextBookPoi = PreferencesModel.getInstance().getTextBookPoi(textbooks);
                tba.setSelectPosition(TextBookPoi);
                type.notifyDataSetChanged();
                tba.notifyDataSetChanged();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
