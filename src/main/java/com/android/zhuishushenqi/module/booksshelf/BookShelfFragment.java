package com.android.zhuishushenqi.module.booksshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheManager;
import com.android.zhuishushenqi.module.booksshelf.bookcache.RecommendManager;
import com.android.zhuishushenqi.module.booksshelf.recommend.RecommendPresenter;
import com.android.zhuishushenqi.module.booksshelf.sign.BookShelfTabView;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaBookManager;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.home.BaseFragment;
import com.zhuishushenqi.R;

/**
 * The home screen's shelf tab: the shelf-top recommendation and, while the shelf is empty, the
 * books recommended to it. Special-area books left unread too long leave the shelf first.
 */
public class BookShelfFragment extends BaseFragment implements RecommendPresenter.View {
    private BookShelfTabView topView;
    private LinearLayout emptyRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_shelf, container, false);
        topView = view.findViewById(R.id.shelf_top);
        emptyRecommend = view.findViewById(R.id.shelf_empty_recommend);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SpecialAreaBookManager.removeExpiredBooks(BookCacheManager.getItems());
        RecommendManager.getInstance().loadRecommend(false, topView);
        RecommendManager.getInstance().resetVideoButton(topView);
        emptyRecommend.removeAllViews();
        if (BookCacheManager.getItems().isEmpty()) {
            new RecommendPresenter(this).loadEmptyRecommend();
        }
    }

    @Override
    public void showEmptyRecommend(BookShelfEmptyRecommendResponse response) {
        if (response == null || !response.isOk() || response.getBooks() == null || !isAdded()) {
            return;
        }
        for (BookShelfEmptyRecommendBean book : response.getBooks()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_shelf_recommend, emptyRecommend, false);
            row.setText(book.getTitle());
            row.setOnClickListener(v -> startActivity(NewBookInfoActivity.createIntent(getActivity(), book.get_id())));
            emptyRecommend.addView(row);
        }
    }
}
