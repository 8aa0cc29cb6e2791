package com.sollalix.zhuishushenqi.model.search;

import com.sollalix.zhuishushenqi.model.SearchHotWords;

/** The search start page's hot words: the same answer as SearchHotWords. */
public class SearchHotWordsResult extends SearchHotWords {
}
