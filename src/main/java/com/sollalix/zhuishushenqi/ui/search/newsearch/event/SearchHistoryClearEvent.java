package com.sollalix.zhuishushenqi.ui.search.newsearch.event;

/** The user asked to clear the search history. */
public class SearchHistoryClearEvent {
}
