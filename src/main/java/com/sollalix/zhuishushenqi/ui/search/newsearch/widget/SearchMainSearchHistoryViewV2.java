/*
 * A vertical list that rebuilds all of its rows each time it is given history keywords. An empty
 * list renders nothing; any other list starts with the clear row. Each row is a TextView whose tap
 * posts that row's event object on the app bus, and subscribers do the handling.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryClearEvent;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryItemClickEvent;
import com.zhuishushenqi.R;

import java.util.List;

/** The search history: a "clear" row, then one row per keyword; taps are posted on the bus. */
public class SearchMainSearchHistoryViewV2 extends LinearLayout {
    public SearchMainSearchHistoryViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHistoryItem(List<String> items) {
        // The old rows are removed first, so a second call replaces the rows instead of adding to
        // them; an empty list leaves the view blank with no clear row.
        removeAllViews();
        if (items.isEmpty()) {
            return;
        }
        addRow(getContext().getString(R.string.search_history_clear), new SearchHistoryClearEvent());
        for (String item : items) {
            addRow(item, new SearchHistoryItemClickEvent(item));
        }
    }

    private void addRow(String text, Object event) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // These padding values are raw pixels, not dp.
        row.setPadding(24, 16, 24, 16);
        // The event instance is made once, when the row is built, and the same object is posted on
        // every tap of that row.
        row.setOnClickListener(v -> BusProvider.getInstance().post(event));
        addView(row);
    }
}
