/*
 * Nests each word in a SearchHotWordsBean, so showing the words means mapping the list through
 * getWord.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The search hot words: {"ok": true, "searchHotWords": [{"word": ...}]}. */
public class SearchHotWords extends Root {
    /**
     * Null if the answer carries no searchHotWords.
     */
    private List<SearchHotWordsBean> searchHotWords;

    public List<SearchHotWordsBean> getSearchHotWords() {
        return searchHotWords;
    }

    public static class SearchHotWordsBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
