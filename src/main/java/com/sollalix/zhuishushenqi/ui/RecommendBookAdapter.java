/*
 * Binds each recommended book to a plain CheckBox and keeps the checked ones in selectedBooks,
 * which getSelectedBooks hands out as the same list. Every check change reports the new count to
 * the BookItemListener, so setItemListener must be called before any box is checked.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalix.zhuishushenqi.model.NewUserRecommendBookModel;

import java.util.ArrayList;

/**
 * The books recommended to a new user, one check box each; the checked ones are the selected books.
 */
class RecommendBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<NewUserRecommendBookModel.RecommendBook> books;
    /**
     * Selection lives here, not in the views, because RecyclerView reuses each CheckBox for other
     * rows.
     */
    private final ArrayList<NewUserRecommendBookModel.RecommendBook> selectedBooks = new ArrayList<>();
    private BookItemListener itemListener;

    RecommendBookAdapter(ArrayList<NewUserRecommendBookModel.RecommendBook> books) {
        this.books = books;
    }

    void setItemListener(BookItemListener itemListener) {
        this.itemListener = itemListener;
    }

    ArrayList<NewUserRecommendBookModel.RecommendBook> getSelectedBooks() {
        return selectedBooks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new CheckBox(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewUserRecommendBookModel.RecommendBook book = books.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        // Removed first so that setChecked below, on a reused box, does not fire the previous
        // book's handler and change that book's selection.
        box.setOnCheckedChangeListener(null);
        box.setText(book.getTitle());
        // Restores the state from selectedBooks, which is what keeps checks right after scrolling.
        box.setChecked(selectedBooks.contains(book));
        box.setOnCheckedChangeListener((view, checked) -> {
            if (checked) {
                selectedBooks.add(book);
            } else {
                selectedBooks.remove(book);
            }
            // e.g. checking a second box sends 2, unchecking it sends 1.
            itemListener.onSelectionChanged(selectedBooks.size());
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
