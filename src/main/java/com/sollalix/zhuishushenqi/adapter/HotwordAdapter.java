/*
 * A ListView adapter with one hot word per simple_list_item_1 row; setData takes a new list and
 * redraws.
 */
package com.sollalix.zhuishushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.model.SearchHotWords;

import java.util.ArrayList;
import java.util.List;

/** The hot words screen's rows: one word each. */
public class HotwordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount works before setData.
     */
    private List<SearchHotWords.SearchHotWordsBean> words = new ArrayList<>();

    public HotwordAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setData(List<SearchHotWords.SearchHotWordsBean> words) {
        // null becomes an empty list, so getCount never sees null.
        this.words = words != null ? words : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a single TextView, so the cast holds for both new and recycled
        // rows.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(words.get(position).getWord());
        return row;
    }
}
