/*
 * Presenter behind a category filter screen: it keeps one paged book request, lets the user change
 * filter chips in several columns, and loads pages of books into a CategoryFilterView. attachView
 * creates the CategoryFilterStore that holds each column's FilterCondition list, and detachView
 * drops it, so the filter and load methods work only between those two calls. applyCategoryFilter
 * seeds the store and the preselected tag. loadTags fetches the tag list, rebuilds the tag column
 * and then chains the first page of books, while loadBooks requests first or following pages.
 * Click handlers change condition states in place and copy the choice into the shared request,
 * whose start offset the result handlers advance by 30 per page.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.base.BaseView;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.category.CategoryDetailModel;
import com.sollalix.zhuishushenqi.model.category.CategoryTagsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryTagsBean.TagsBean;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition.State;
import com.sollalix.zhuishushenqi.ui.category.helper.CategoryFilterHelper;
import com.sollalix.zhuishushenqi.ui.category.request.CategoryTagRequest;
import com.sollalix.zhuishushenqi.ui.category.store.CategoryFilterStore;
import com.sollalix.zhuishushenqi.ui.category.view.CategoryFilterView;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents to a CategoryFilterView, which is reached through the inherited view field and cast at
 * each use.
 */
public class CategoryFilterPresenter extends BasePresenter implements BaseCallback {
    /**
     * Issues the tag-list and tag-book requests used by loadTags and loadBooks.
     */
    CategoryRetrofitHelper categoryHelper;
    /**
     * Per-column condition lists; null outside attachView/detachView, so getFilterConditions and
     * the click handlers depend on an attached view.
     */
    CategoryFilterStore filterStore;
    /**
     * Tag name given to applyCategoryFilter; applyTagFilters marks the fetched tag with this name
     * as selected, and it is also passed to CategoryFilterHelper.fillRequest.
     */
    private String selectedTagName;
    /**
     * Single request object reused for every query: click handlers set its pay type, status,
     * updated days, sort, tags and selected indexes, and the page handlers move its start offset
     * forward.
     */
    private CategoryTagRequest tagRequest;

    /**
     * Builds the initial request with start 0 and a limit of 30, the page size the result handlers
     * also assume when advancing the offset and deciding whether more pages remain.
     */
    public CategoryFilterPresenter() {
        String token;
        // The account token is only added when logged in; otherwise the request carries a null
        // token.
        if (AppUtils.isLoggedIn()) {
            token = AppUtils.getAccount().getToken();
        } else {
            token = null;
        }
        CategoryTagRequest.Builder builder = new CategoryTagRequest.Builder();
        builder.source("com.android.sys.ctsttxs");
        builder.type("1");
        builder.start(0);
        builder.limit(30);
        builder.token(token);
        this.tagRequest = builder.build();
    }

    /**
     * Rebuilds the tag column from the fetched tags and sets the request's tags to match. Example:
     * with selectedTagName "A" and tags [all, A, B], the entries come out CANSELECTED, SELECTED,
     * CANSELECTED and the request tags become "A"; with selectedTagName "C" nothing matches, the
     * request tags are cleared and the "all" entry is selected instead.
     */
    static void applyTagFilters(CategoryFilterPresenter categoryFilterPresenter, List list) {
        // With no tags the request is left unfiltered by tag and the store's existing tag list is
        // not touched.
        if (Utils.isEmpty(list)) {
            categoryFilterPresenter.tagRequest.setTags(null);
            return;
        }
        // The existing list is reused when present, so the list instance the store hands out stays
        // the same across reloads.
        if (categoryFilterPresenter.filterStore.getTagConditions() == null) {
            categoryFilterPresenter.filterStore.setTagConditions(new ArrayList<>());
        } else {
            categoryFilterPresenter.filterStore.getTagConditions().clear();
        }
        List<FilterCondition> filters = categoryFilterPresenter.filterStore.getTagConditions();
        int size = list.size();
        boolean matched = false;
        for (int i = 0; i < size; i++) {
            TagsBean tagsBean = (TagsBean) list.get(i);
            if (tagsBean != null) {
                // An "all" entry is never marked selected here even if its name equals the
                // preselected tag; it only becomes selected through the fallback below.
                if (categoryFilterPresenter.selectedTagName == null || !categoryFilterPresenter.selectedTagName.equals(tagsBean.getName()) || tagsBean.isIsAll()) {
                    filters.add(new FilterCondition(State.CANSELECTED, tagsBean.getName(), tagsBean.isIsAll()));
                } else {
                    filters.add(new FilterCondition(State.SELECTED, tagsBean.getName(), tagsBean.isIsAll()));
                    matched = true;
                }
            }
        }
        // Every entry whose name equals the preselected tag is selected, but the request only
        // needs the one name.
        if (matched) {
            categoryFilterPresenter.tagRequest.setTags(categoryFilterPresenter.selectedTagName);
            return;
        }
        // no preselected tag found: fall back to the "all" entry
        categoryFilterPresenter.tagRequest.setTags(null);
        // Every entry flagged as "all" is selected, not only the first one.
        int filterCount = filters.size();
        for (int i = 0; i < filterCount; i++) {
            if (filters.get(i).isAll()) {
                filters.get(i).setState(State.SELECTED);
            }
        }
    }

    /**
     * Handles a following page: books are appended (showBooks with true), and the offset only
     * moves forward when a non-empty page arrived, so a later call after an empty or failed page
     * asks for the same offset again.
     */
    static void handleNextPageResult(CategoryFilterPresenter categoryFilterPresenter, CategoryDetailModel categoryDetailModel) {
        if (categoryDetailModel != null && categoryDetailModel.isOk()) {
            // An empty page sets load-more state 1 and leaves the offset unchanged.
            if (categoryDetailModel.getBooks() == null || categoryDetailModel.getBooks().size() == 0) {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(1);
                return;
            }
            ((CategoryFilterView) categoryFilterPresenter.view).showBooks(categoryDetailModel.getBooks(), true);
            // Example: start 30 becomes 60 after the second page of 30 books.
            categoryFilterPresenter.tagRequest.increaseStart(30);
            // A page shorter than the limit of 30 gets the same state 1 as an empty page; a full
            // page gets state 2.
            if (categoryDetailModel.getBooks().size() < 30) {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(1);
            } else {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(2);
            }
        } else {
            ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(3);
            ((CategoryFilterView) categoryFilterPresenter.view).showToast(R.string.remote_date_load_failed_toast);
        }
    }

    // Joins the positions of the selected conditions; null when none or the "all" entry is selected.
    private String buildSelectedIndexes(List<FilterCondition> list) {
        // Scans in list order; as soon as a selected "all" entry is found it stops and the result
        // is null, whatever came before. Example: selections at positions 2 and 5 give "2,5",
        // positions counting the "all" entry too.
        boolean containsAll = false;
        StringBuilder builder = new StringBuilder();
        if (list.size() > 0) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                FilterCondition filterCondition = list.get(i);
                if (filterCondition.getState() == State.SELECTED) {
                    if (filterCondition.isAll()) {
                        containsAll = true;
                        break;
                    }
                    builder.append(i);
                    builder.append(",");
                }
                i++;
            }
        }
        // The trailing comma is cut off; an empty builder (nothing selected, or an empty list)
        // gives null.
        if (!containsAll && builder.length() != 0) {
            return builder.substring(0, builder.length() - 1);
        }
        return null;
    }

    /**
     * Handles the first page: books replace the list (showBooks with false), the main load state
     * is set, and the offset advances by 30 only when books arrived.
     */
    static void handleFirstPageResult(CategoryFilterPresenter categoryFilterPresenter, CategoryDetailModel categoryDetailModel) {
        if (categoryDetailModel != null && categoryDetailModel.isOk()) {
            // An empty first page sets only load state 1; the load-more state is not touched.
            if (Utils.isEmpty(categoryDetailModel.getBooks())) {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadState(1);
                return;
            }
            ((CategoryFilterView) categoryFilterPresenter.view).showBooks(categoryDetailModel.getBooks(), false);
            // Example: start 0 becomes 30, so the next loadBooks call without first counts as a
            // following page.
            categoryFilterPresenter.tagRequest.increaseStart(30);
            ((CategoryFilterView) categoryFilterPresenter.view).showLoadState(2);
            // Same rule as for following pages: fewer than 30 books gives load-more state 1, a
            // full page state 2.
            if (categoryDetailModel.getBooks().size() < 30) {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(1);
            } else {
                ((CategoryFilterView) categoryFilterPresenter.view).showLoadMoreState(2);
            }
        } else {
            ((CategoryFilterView) categoryFilterPresenter.view).showLoadState(3);
            ((CategoryFilterView) categoryFilterPresenter.view).showToast(R.string.remote_date_load_failed_toast);
        }
    }

    /**
     * The store is dropped with the view, so no filter state survives a detach.
     */
    @Override
    public void detachView() {
        super.detachView();
        this.filterStore = null;
    }

    /**
     * A new store is created on each attach; applyCategoryFilter then re-initialises it and sets
     * its category.
     */
    @Override
    public void attachView(BaseView baseView) {
        super.attachView((CategoryFilterView) baseView);
        this.filterStore = new CategoryFilterStore();
    }

    /**
     * Single-choice click for the pay (3), status (4), updated-days (5) and sort (7) columns. It
     * returns false with no change when the column has no conditions or the clicked entry is
     * already selected or disabled. Otherwise it selects the entry, resets every other entry to
     * CANSELECTED and writes the matching request parameter. It returns true after any change,
     * including for columns that have no parameter mapping here.
     */
    public boolean selectSingleFilter(int position, int column) {
        List<FilterCondition> filterConditions = getFilterConditions(column);
        if (Utils.isEmpty(filterConditions)) {
            return false;
        }
        int size = filterConditions.size();
        // The position must be a valid index in the column's list.
        FilterCondition filterCondition = filterConditions.get(position);
        if (filterCondition.getState() != State.CANSELECTED) {
            return false;
        }
        filterCondition.setState(State.SELECTED);
        // Other entries, including any CANNOTSELECTED ones, all become selectable again.
        for (int i = 0; i < size; i++) {
            if (i != position) {
                filterConditions.get(i).setState(State.CANSELECTED);
            }
        }
        // The label text picks the request value; a label not listed in a column's switch leaves
        // the index at -1 and sets that parameter to null.
        String name = filterCondition.getName();
        if (column != 3) {
            if (column != 4) {
                if (column != 5) {
                    if (column == 7) {
                        CategoryTagRequest request = this.tagRequest;
                        int index;
                        // Sort: "人气" gives "1", "字数" gives "4", "留存" gives "2" and "评分" gives "3",
                        // so the request value does not follow the label order.
                        switch (name) {
                            case "人气":
                                index = 0;
                                break;
                            case "字数":
                                index = 1;
                                break;
                            case "留存":
                                index = 2;
                                break;
                            case "评分":
                                index = 3;
                                break;
                            default:
                                index = -1;
                                break;
                        }
                        String sort = null;
                        switch (index) {
                            case 0:
                                sort = "1";
                                break;
                            case 1:
                                sort = "4";
                                break;
                            case 2:
                                sort = "2";
                                break;
                            case 3:
                                sort = "3";
                                break;
                        }
                        request.setSort(sort);
                    }
                } else {
                    // Updated days: the label's day count is sent as text, e.g. "15天内" goes
                    // through index 2 to "15".
                    CategoryTagRequest request = this.tagRequest;
                    int index;
                    switch (name) {
                        case "3天内":
                            index = 0;
                            break;
                        case "7天内":
                            index = 1;
                            break;
                        case "15天内":
                            index = 2;
                            break;
                        case "30天内":
                            index = 3;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    String days = null;
                    switch (index) {
                        case 0:
                            days = "3";
                            break;
                        case 1:
                            days = "7";
                            break;
                        case 2:
                            days = "15";
                            break;
                        case 3:
                            days = "30";
                            break;
                    }
                    request.setUpdatedDays(days);
                }
            } else {
                // Book status: "完结" gives "1", "连载" gives "2" and "新上架" gives "3".
                CategoryTagRequest request = this.tagRequest;
                int index;
                switch (name) {
                    case "完结":
                        index = 0;
                        break;
                    case "连载":
                        index = 1;
                        break;
                    case "新上架":
                        index = 2;
                        break;
                    default:
                        index = -1;
                        break;
                }
                String status = null;
                switch (index) {
                    case 0:
                        status = "1";
                        break;
                    case 1:
                        status = "2";
                        break;
                    case 2:
                        status = "3";
                        break;
                }
                request.setBookStatus(status);
            }
        } else {
            // Pay type: "VIP" gives "2", "付费" gives "3" and "免费" gives "1", again not in label
            // order.
            CategoryTagRequest request = this.tagRequest;
            int index;
            switch (name) {
                case "VIP":
                    index = 0;
                    break;
                case "付费":
                    index = 1;
                    break;
                case "免费":
                    index = 2;
                    break;
                default:
                    index = -1;
                    break;
            }
            String payType = null;
            switch (index) {
                case 0:
                    payType = "2";
                    break;
                case 1:
                    payType = "3";
                    break;
                case 2:
                    payType = "1";
                    break;
            }
            request.setPayType(payType);
        }
        return true;
    }

    /**
     * Multi-choice click for a column whose choices are sent as tag names. The "all" entry clears
     * every other choice and the tag filter. Any other entry toggles between SELECTED and
     * CANSELECTED, and the request tags become the comma-joined names of the selected entries.
     * Returns false when nothing changed or the click would leave no tag selected.
     */
    public boolean toggleFilter(int position, int column) {
        boolean containsAll;
        List<FilterCondition> filterConditions = getFilterConditions(column);
        if (Utils.isEmpty(filterConditions)) {
            return false;
        }
        FilterCondition filterCondition = filterConditions.get(position);
        int size = filterConditions.size();
        boolean isAll = filterCondition.isAll();
        int i = 0;
        // Clicking an "all" entry that is already selected or disabled is ignored.
        if (isAll) {
            if (filterCondition.getState() != State.CANSELECTED) {
                return false;
            }
            filterCondition.setState(State.SELECTED);
            while (i < size) {
                if (i != position) {
                    filterConditions.get(i).setState(State.CANSELECTED);
                }
                i++;
            }
            this.tagRequest.setTags(null);
            return true;
        }
        // A CANNOTSELECTED entry keeps its state, though the steps below still run.
        if (filterCondition.getState() == State.SELECTED) {
            filterCondition.setState(State.CANSELECTED);
        } else if (filterCondition.getState() == State.CANSELECTED) {
            filterCondition.setState(State.SELECTED);
        }
        int selectedCount = 0;
        // Choosing a specific tag deselects every "all" entry, and only non-"all" selections are
        // counted.
        for (int j = 0; j < size; j++) {
            FilterCondition entry = filterConditions.get(j);
            if (entry.isAll()) {
                entry.setState(State.CANSELECTED);
            } else if (entry.getState() == State.SELECTED) {
                selectedCount++;
            }
        }
        // at least one tag must stay selected
        if (selectedCount == 0) {
            // The clicked entry is re-selected and the request keeps its previous tags; e.g.
            // deselecting the only selected tag B puts B back and returns false.
            filterCondition.setState(State.SELECTED);
            return false;
        }
        CategoryTagRequest request = this.tagRequest;
        int conditionCount = filterConditions.size();
        // Example: with A and C selected among [all, A, B, C], the request tags become "A,C".
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (true) {
            if (index >= conditionCount) {
                containsAll = false;
                break;
            }
            FilterCondition entry = filterConditions.get(index);
            if (entry.getState() == State.SELECTED) {
                if (entry.isAll()) {
                    containsAll = true;
                    break;
                }
                builder.append(entry.getName());
                builder.append(",");
            }
            index++;
        }
        if (!containsAll && builder.length() != 0) {
            request.setTags(builder.substring(0, builder.length() - 1));
        } else {
            request.setTags(null);
        }
        return true;
    }

    /**
     * Multi-choice click with a cap of three, sending the positions of the selected entries rather
     * than their names. The "all" entry clears the rest and the selected indexes. Other entries
     * toggle, and once three are selected the remaining ones become CANNOTSELECTED until one is
     * deselected. message is shown when a disabled entry is clicked. Returns false when nothing
     * changed or the click would leave none selected.
     */
    public boolean onFilterClicked(int position, int column, String message) {
        List<FilterCondition> filterConditions = getFilterConditions(column);
        if (Utils.isEmpty(filterConditions)) {
            return false;
        }
        int size = filterConditions.size();
        FilterCondition filterCondition = filterConditions.get(position);
        // As in toggleFilter, an "all" entry that is already selected or disabled is ignored.
        if (filterCondition.isAll()) {
            if (filterCondition.getState() != State.CANSELECTED) {
                return false;
            }
            filterCondition.setState(State.SELECTED);
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    filterConditions.get(i).setState(State.CANSELECTED);
                }
            }
            this.tagRequest.setSelectedIndexes(null);
            return true;
        }
        // A disabled entry is not toggled; the view shows the caller's message and the cap logic
        // below reapplies the current states.
        if (filterCondition.getState() == State.SELECTED) {
            filterCondition.setState(State.CANSELECTED);
        } else if (filterCondition.getState() == State.CANSELECTED) {
            filterCondition.setState(State.SELECTED);
        } else {
            ((CategoryFilterView) this.view).showMessage(message);
        }
        // Selecting any specific entry deselects the "all" entries, so buildSelectedIndexes does
        // not return null because of them here.
        int selectedCount = 0;
        for (int i = 0; i < size; i++) {
            FilterCondition entry = filterConditions.get(i);
            if (entry.isAll()) {
                entry.setState(State.CANSELECTED);
            } else if (entry.getState() == State.SELECTED) {
                selectedCount++;
            }
        }
        // at most three conditions can be selected; the rest get disabled
        if (selectedCount >= 3) {
            // Example: with positions 1, 2 and 4 selected, every other selectable entry except
            // "all" is disabled and the request gets "1,2,4".
            for (int i = 0; i < size; i++) {
                FilterCondition entry = filterConditions.get(i);
                if (entry.getState() == State.CANSELECTED && !entry.isAll()) {
                    entry.setState(State.CANNOTSELECTED);
                }
            }
            this.tagRequest.setSelectedIndexes(buildSelectedIndexes(filterConditions));
            return true;
        } else if (selectedCount > 0) {
            // Dropping back below three re-enables the entries disabled by the cap.
            for (int i = 0; i < size; i++) {
                FilterCondition entry = filterConditions.get(i);
                if (entry.getState() == State.CANNOTSELECTED && !entry.isAll()) {
                    entry.setState(State.CANSELECTED);
                }
            }
            this.tagRequest.setSelectedIndexes(buildSelectedIndexes(filterConditions));
            return true;
        } else {
            // Deselecting the last entry is undone and the request keeps its previous indexes.
            filterCondition.setState(State.SELECTED);
            return false;
        }
    }

    /**
     * Maps a column number to its list in the store: 2 tags, 3 pay, 4 status, 5 updated days, 6
     * range and 7 sort; any other column gives null. Needs an attached view, since the store is
     * null otherwise.
     */
    public List<FilterCondition> getFilterConditions(int column) {
        if (column != 7) {
            switch (column) {
                case 2:
                    return this.filterStore.getTagConditions();
                case 3:
                    return this.filterStore.getPayConditions();
                case 4:
                    return this.filterStore.getStatusConditions();
                case 5:
                    return this.filterStore.getUpdateConditions();
                case 6:
                    return this.filterStore.getRangeConditions();
                default:
                    return null;
            }
        } else {
            return this.filterStore.getSortConditions();
        }
    }

    /**
     * Loads the tag list and then the first page of books in one chain. The tag column is rebuilt
     * and shown before the book request is built, so the books follow the preselected or fallback
     * tag.
     */
    public void loadTags() {
        // The books that follow the tags are a first page.
        this.tagRequest.setStart(0);
        // fillRequest receives the preselected tag and the store's category, which
        // applyCategoryFilter must have set beforehand.
        CategoryFilterHelper.fillRequest(this.tagRequest, "标签", this.selectedTagName, this.filterStore.getCategory());
        // A failed tag fetch is turned into a new CategoryTagsBean, so the chain goes on to the
        // book request with the tags judged by the check in flatMap.
        this.categoryHelper.getCategoryTags(this.tagRequest.getSource()).compose(RxTransformers.bindView(this.view)).onErrorReturn(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return new CategoryTagsBean();
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                CategoryTagsBean categoryTagsBean = (CategoryTagsBean) o;
                // Without usable tags the request drops its tag filter and the tag column is shown
                // as it stands in the store.
                if (categoryTagsBean == null || !categoryTagsBean.isOk() || Utils.isEmpty(categoryTagsBean.getTags())) {
                    CategoryFilterPresenter.this.tagRequest.setTags(null);
                } else {
                    CategoryFilterPresenter.applyTagFilters(CategoryFilterPresenter.this, categoryTagsBean.getTags());
                }
                ((CategoryFilterView) CategoryFilterPresenter.this.view).showFilterConditions(2, CategoryFilterPresenter.this.getFilterConditions(2));
                CategoryFilterPresenter categoryFilterPresenter = CategoryFilterPresenter.this;
                // The book request is built from tagRequest only now, after applyTagFilters, so it
                // carries the tags just chosen.
                return categoryFilterPresenter.categoryHelper.getTagDetailBooks(categoryFilterPresenter.tagRequest);
            }
        }).compose(RxTransformers.bindView(this.view)).subscribe(new NormalSubscriber(this.view) {
            // Book-request errors end here, since a tag-fetch error was already replaced above;
            // they set load state 3 and show a toast.
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String message) {
                super.onError(errorType, message);
                ((CategoryFilterView) CategoryFilterPresenter.this.view).showLoadState(3);
                ((CategoryFilterView) CategoryFilterPresenter.this.view).showToast(R.string.remote_connect_failed_toast);
            }

            @Override
            public void onSuccess(Object o) {
                CategoryDetailModel categoryDetailModel = (CategoryDetailModel) o;
                CategoryFilterPresenter.handleFirstPageResult(CategoryFilterPresenter.this, categoryDetailModel);
            }
        });
    }

    /**
     * Requests a page of books with the current filters. first resets the offset to 0 and refills
     * the request; otherwise the offset left by the last successful page is used, so the call
     * loads the next page. loadMore only matters for a first page, where it makes the view finish
     * its refresh on success and on error.
     */
    public void loadBooks(boolean first, final boolean loadMore) {
        if (first) {
            this.tagRequest.setStart(0);
            CategoryFilterHelper.fillRequest(this.tagRequest, "标签", this.selectedTagName, this.filterStore.getCategory());
        }
        // a non-zero start offset means a following page is requested
        final boolean isNextPage = this.tagRequest.getStart() != 0;
        this.categoryHelper.getTagDetailBooks(this.tagRequest).compose(RxTransformers.bindView(this.view)).subscribe(new NormalSubscriber(this.view) {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String message) {
                super.onError(errorType, message);
                // A failed following page only sets load-more state 3, with no toast, and the
                // offset stays put so the same page is asked for again.
                if (isNextPage) {
                    ((CategoryFilterView) CategoryFilterPresenter.this.view).showLoadMoreState(3);
                    return;
                }
                ((CategoryFilterView) CategoryFilterPresenter.this.view).showLoadState(3);
                if (loadMore) {
                    ((CategoryFilterView) CategoryFilterPresenter.this.view).finishRefresh();
                }
                ((CategoryFilterView) CategoryFilterPresenter.this.view).showToast(R.string.remote_connect_failed_toast);
            }

            @Override
            public void onSuccess(Object o) {
                CategoryDetailModel categoryDetailModel = (CategoryDetailModel) o;
                if (isNextPage) {
                    CategoryFilterPresenter.handleNextPageResult(CategoryFilterPresenter.this, categoryDetailModel);
                } else {
                    if (loadMore) {
                        ((CategoryFilterView) CategoryFilterPresenter.this.view).finishRefresh();
                    }
                    CategoryFilterPresenter.handleFirstPageResult(CategoryFilterPresenter.this, categoryDetailModel);
                }
            }
        });
    }

    /**
     * Sets up the filters for a category. It remembers the tag to preselect, re-initialises the
     * store and stores the category that loadTags and loadBooks pass to fillRequest. It then shows
     * every column from 2 to 7. Needs an attached view and should run before loadTags or loadBooks
     * so they see the category and tag.
     */
    public void applyCategoryFilter(String tagName, String category) {
        this.selectedTagName = tagName;
        // The category is set after init, so it is in the store when the condition lists are shown
        // and the requests are filled.
        this.filterStore.init(false, null);
        this.filterStore.setCategory(category);
        ((CategoryFilterView) this.view).showFilterConditions(2, getFilterConditions(2));
        ((CategoryFilterView) this.view).showFilterConditions(3, getFilterConditions(3));
        ((CategoryFilterView) this.view).showFilterConditions(4, getFilterConditions(4));
        ((CategoryFilterView) this.view).showFilterConditions(5, getFilterConditions(5));
        ((CategoryFilterView) this.view).showFilterConditions(6, getFilterConditions(6));
        ((CategoryFilterView) this.view).showFilterConditions(7, getFilterConditions(7));
    }
}
