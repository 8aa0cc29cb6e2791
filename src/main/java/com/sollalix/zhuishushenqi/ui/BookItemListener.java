/*
 * RecommendBookAdapter calls it with the new count after each check change, and it marks the
 * activity's needBookButton selected for any count above zero.
 */
package com.sollalix.zhuishushenqi.ui;

/**
 * Hears the selection of recommended books: the add button shows selected while a book is chosen.
 */
class BookItemListener {
    private final UserPreferenceBookActivity activity;

    BookItemListener(UserPreferenceBookActivity activity) {
        this.activity = activity;
    }

    void onSelectionChanged(int selectedCount) {
        // A count of 0 deselects it, e.g. after the last box is unchecked.
        activity.needBookButton.setSelected(selectedCount > 0);
    }
}
