/*
 * A ListView adapter that shows each search result's title in a simple_list_item_1 row and reuses
 * recycled rows. setData replaces the list and redraws. The keyword tag and page size are only
 * stored.
 */
package com.sollalix.zhuishushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.model.BookSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The books an add-book search found, one title a row. The keyword tag and page size are kept for
 * the rows' statistics, which this build does not send.
 */
public class BookSearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount works before setData.
     */
    private List<BookSummary> books = new ArrayList<>();
    private String keywordTag;
    private String pageSize;

    public BookSearchAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setData(List<BookSummary> books) {
        // The caller's list is kept by reference, not copied.
        this.books = books;
        notifyDataSetChanged();
    }

    public void setKeywordTag(String keywordTag) {
        this.keywordTag = keywordTag;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a single TextView, which is why the cast holds for both new and
        // recycled rows.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(books.get(position).getTitle());
        return row;
    }
}
