/*
 * Shows or hides the activity's prompt list from the keywords it is handed, reaching the list
 * field of AddBookSearchActivity directly through package access.
 */
package com.sollalix.zhuishushenqi.newbookhelp;

import android.view.View;

import java.util.List;

/** Shows the keywords suggested for what was typed in the prompt list, or hides it when none. */
class SuggestCallback {
    private final AddBookSearchActivity activity;
    private final AddBookSearchActivity.SearchPromptAdapter adapter;

    SuggestCallback(AddBookSearchActivity activity, AddBookSearchActivity.SearchPromptAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    void onSuggestions(List<String> keywords) {
        if (cn.jzvd.Utils.isEmpty(keywords)) {
            activity.promptList.setVisibility(View.GONE);
            return;
        }
        // The items go in before the list is shown, so it never appears with stale entries.
        adapter.setItems(keywords);
        activity.promptList.setVisibility(View.VISIBLE);
    }
}
