/*
 * Base mapper for the recommendation sections. apply turns an answer into book rows and wraps them
 * under the subclass's title through section. It then hands the section to keep, so the subclass
 * can cache it in the presenter's filterModel, and returns it downstream. CategorySource and
 * SearchCombiner reuse section.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchTitleEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/** Turns the books of an answer into a titled section of the result page and keeps it. */
abstract class BookSectionMapper implements Function<SearchResultRoot, List<SearchResultEntity>> {
    final SearchPresenter presenter;
    private final String title;

    BookSectionMapper(SearchPresenter presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    /** The rows under their title; no rows make an empty section. */
    static List<SearchResultEntity> section(String title, List<SearchResultEntity> rows) {
        List<SearchResultEntity> section = new ArrayList<>();
        if (!rows.isEmpty()) {
            section.add(new SearchTitleEntity(title));
            section.addAll(rows);
        }
        return section;
    }

    @Override
    public List<SearchResultEntity> apply(SearchResultRoot root) {
        // A not-ok answer or a null book list gives no rows, and section turns that into an empty
        // list rather than a lone title. Passing the list's own size as end makes the ranks run 1
        // to n.
        List<SearchResultEntity> rows = root.isOk() && root.getBooks() != null
                ? SearchBookEntity.createSearchBookEntities(root.getBooks().size(), root.getBooks()) : new ArrayList<>();
        List<SearchResultEntity> section = section(title, rows);
        keep(section);
        return section;
    }

    abstract void keep(List<SearchResultEntity> section);
}
