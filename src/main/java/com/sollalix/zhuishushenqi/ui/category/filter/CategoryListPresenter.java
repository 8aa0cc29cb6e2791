/*
 * Drives the category book-list screen. It keeps one CategoryQueryParams object as the shared
 * request state, turns filter-menu taps into its fields, and fetches pages of books for the
 * attached CategoryView. attachView has to run before the load, filter and restore methods,
 * because it creates the CategoryFilterModel they read, and detachView drops it again.
 * loadCategory first requests the secondary categories, rebuilds menu 1 from them, and then chains
 * into the first book page. loadBooks fetches a fresh first page or the next one, depending on the
 * start offset, and each successful page moves that offset forward by 30.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.base.Presenter;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsBean;
import com.sollalix.zhuishushenqi.model.category.CategoryDetailModel;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;
import com.sollalix.zhuishushenqi.ui.category.binder.CategoryFilterBinder;
import com.sollalix.zhuishushenqi.ui.category.params.CategoryQueryParams;
import com.sollalix.zhuishushenqi.ui.category.contract.CategoryView;
import com.sollalix.zhuishushenqi.ui.category.model.CategoryFilterModel;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CategoryListPresenter extends BasePresenter<CategoryView> implements Presenter {
    // 检索用的一些参数
    private CategoryQueryParams queryParams;
    // 需要用到的网络请求类
    CategoryRetrofitHelper retrofitHelper;
    // 筛选子项
    CategoryFilterModel filterModel;

    /**
     * Builds the default query once per presenter: sort code "1" (the code toSortCode gives for
     * 人气), offset 0 and page size 30. These values persist across loads until filters or paging
     * change them.
     */
    public CategoryListPresenter() {
        // The token is only read from the account when a user is logged in; otherwise the query
        // carries a null token.
        String token = AppUtils.isLoggedIn() ? AppUtils.getAccount().getToken() : null;
        CategoryQueryParams.CategoryQueryParamsBuilder builder = new CategoryQueryParams.CategoryQueryParamsBuilder();
        builder.packageName("com.android.sys.ctsttxs");
        // 初始化默认查询参数
        builder.sort("1");
        builder.start(0);
        // The limit of 30 must match the 30 used by increaseStart and by the "fewer than 30 means
        // last page" checks in the handlers, or paging would skip or repeat books.
        builder.limit(30);
        builder.token(token);
        this.queryParams = builder.build();
    }

    @Override
    public void detachView() {
        super.detachView();
        filterModel = null;
    }

    @Override
    public void attachView(BaseCallback callback) {
        // The callback must really be a CategoryView, or this cast throws ClassCastException. A
        // new filter model is created on each attach, so menu states do not carry over from an
        // earlier attachment.
        super.attachView((CategoryView) callback);
        filterModel = new CategoryFilterModel();
    }

    /**
     * Writes a multi-select menu into the query; only positions 1 (minors, joined by their text)
     * and 6 (tags, joined by list index) change anything. Any SELECTED "all" item, or no selected
     * options, clears the field to null. When toggleFilter passes a null list, the field ends up
     * null whichever branch runs.
     */
    private void updateQueryParams(int position, List<FilterCondition> conditionList) {
        switch (position) {
            // 二级分类对应的选项，按文字拼接
            case 1:
                if (Utils.isEmpty(conditionList)) {
                    queryParams.setMinors(null);
                } else {
                    boolean requestAllCategory = false;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (conditionList != null && conditionList.size() > 0) {
                        int size = conditionList.size();
                        for (int i = 0; i < size; i++) {
                            FilterCondition condition = conditionList.get(i);
                            if (condition.getState() == FilterCondition.State.SELECTED) {
                                if (condition.isAll()) {
                                    requestAllCategory = true;
                                    // Selecting "all" overrides every specific choice, so the scan
                                    // stops and the field is cleared below.
                                    break;
                                } else {
                                    stringBuilder.append(condition.getText()).append(",");
                                }
                            }
                        }
                    }
                    // Drops the trailing comma. For example, SELECTED items "A" and "C" build
                    // "A,C," and store "A,C".
                    queryParams.setMinors(!requestAllCategory && stringBuilder.length() != 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : null);
                }
                break;
            // 按位置序号拼接的选项
            case 6:
                if (Utils.isEmpty(conditionList)) {
                    queryParams.setTagIndices(null);
                } else {
                    boolean requestAllCategory = false;
                    StringBuilder stringBuilder = new StringBuilder();
                    if (conditionList != null && conditionList.size() > 0) {
                        int size = conditionList.size();
                        for (int i = 0; i < size; i++) {
                            FilterCondition condition = conditionList.get(i);
                            if (condition.getState() == FilterCondition.State.SELECTED) {
                                if (condition.isAll()) {
                                    requestAllCategory = true;
                                    break;
                                } else {
                                    // The index counts the "all" entry at position 0. In the list
                                    // [all, x, y, z] with x and z selected, the stored value is
                                    // "1,3".
                                    stringBuilder.append(i).append(",");
                                }
                            }
                        }
                    }
                    queryParams.setTagIndices(!requestAllCategory && stringBuilder.length() != 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : null);
                }
                break;
        }
    }

    /**
     * Maps a sort-menu label to the numeric sort code the query uses. A null or unknown label
     * gives null, which restoreState treats as "keep the current sort".
     */
    private String toSortCode(String label) {
        if (label == null) {
            return null;
        }
        switch (label) {
            case "人气":
                return "1";
            case "留存":
                return "2";
            case "评分":
                return "3";
            case "字数":
                return "4";
            default:
                return null;
        }
    }

    /**
     * Requires attachView first. It binds the restored filters, fetches secondary categories for
     * the gender and type, updates menu 1, and then requests the first page of books with the
     * current queryParams.
     */
    public void loadCategory(String gender, String type) {
        // 加载前先把筛选状态写入queryParams
        CategoryFilterBinder.bind(queryParams, filterModel.getRestoredMinors(), filterModel.getRestoredTags(), filterModel.getRestoredCut());
        retrofitHelper.getCategoryCatsData(gender, type, queryParams.getPackageName())
                .compose(RxTransformers.bindView(mView))
                // 接口挂了不要紧
                .onErrorReturn(new Function<Throwable, CategoryCatsBean>() {
                    // Substitutes an empty bean for any failure of the category request, so the
                    // chain still continues to the book request instead of ending in onError.
                    @Override
                    public CategoryCatsBean apply(Throwable throwable) throws Exception {
                        return new CategoryCatsBean();
                    }
                })
                // 得到二级分类后再请求书籍列表
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object data) throws Exception {
                        // Menu 1 is only rebuilt when the response is OK and has a non-empty minor
                        // list. Otherwise the previous list, or null if none was ever built, is
                        // left in place.
                        CategoryCatsBean categoryCatsBean = (CategoryCatsBean) data;
                        //  二级分类标签
                        if (categoryCatsBean != null && categoryCatsBean.isOk() && categoryCatsBean.getData() != null) {
                            List<String> minors = categoryCatsBean.getData().getMins();
                            if (!Utils.isEmpty(minors)) {
                                // 初始化
                                if (filterModel.getMinorList() == null) {
                                    filterModel.setMinorList(new ArrayList<FilterCondition>());
                                } else {
                                    filterModel.getMinorList().clear();
                                }
                                List<FilterCondition> conditions = filterModel.getMinorList();
                                // 把动态数据处理成FilterCondition
                                conditions.add(new FilterCondition(FilterCondition.State.SELECTED, "全部", true));
                                // The "all" entry is added first and SELECTED, so it always sits
                                // at index 0, matching the index arithmetic in updateQueryParams
                                // for position 1. Null minors are skipped.
                                int size = minors.size();
                                for (int i = 0; i < size; i++) {
                                    String minor = minors.get(i);
                                    if (minor != null) {
                                        conditions.add(new FilterCondition(FilterCondition.State.CANSELECTED, minor, false));
                                    }
                                }
                            }
                        }
                        // Menu 1 is pushed to the view whether or not it was rebuilt, before the
                        // book request starts.
                        mView.showFilterList(1, getFilterList(1));
                        // 返回一个新的数据获取过程对象
                        return retrofitHelper.getCategoryDetailBooksData(queryParams);
                    }
                })
                .compose(RxTransformers.bindView(mView))
                // 处理结果和出错的情况
                .subscribe(new NormalSubscriber(mView) {
                    @Override
                    public void onSuccess(Object data) {
                        // The first page always goes through handleFirstPage, because loadCategory
                        // does not reset or check the start offset itself.
                        CategoryDetailModel model = (CategoryDetailModel) data;
                        // 统一的处理逻辑  handleFirstPage
                        handleFirstPage(model);
                    }

                    @Override
                    public void onError(ErrorType type, String message) {
                        super.onError(type, message);
                        // Both the book request and the flatMap step end here on failure. The
                        // category request cannot, since onErrorReturn absorbs its errors.
                        mView.setLoadState(3);
                        mView.showToast(R.string.remote_connect_failed_toast);
                    }
                });
    }

    /**
     * Load state codes: 1 when the book list is empty, 2 on success, 3 on a failed or not-OK
     * response. Only a successful non-empty page advances the offset.
     */
    private void handleFirstPage(CategoryDetailModel model) {
        if (model != null && model.isOk()) {
            // 数据为空
            if (Utils.isEmpty(model.getBooks())) {
                mView.setLoadState(1);
                return;
            }
            // 成功
            mView.showBooks(model.getBooks(), false);
            // Moves the offset past this page so the next loadBooks call fetches the following 30
            // books and is treated as load-more.
            queryParams.increaseStart(30);
            // Load-more state 1 means no further pages and 2 means more may follow. For example,
            // 30 books give 2, while 12 books give 1.
            mView.setLoadState(2);
            // 如果返回数据的条数小于后台默认返回的条数，说明所有数据就是一页
            mView.setLoadMoreState(model.getBooks().size() < 30 ? 1 : 2);
        } else {
            // 加载失败
            mView.setLoadState(3);
            mView.showToast(R.string.remote_date_load_failed_toast);
        }
    }

    // 加载更多
    private void handleMorePage(CategoryDetailModel model) {
        // Handles a later page. A non-empty page is appended (showBooks with true) and advances
        // the offset. An empty page marks the end (1), and a failed response sets load-more state
        // 3 with a toast.
        if (model != null && model.isOk()) {
            if (model.getBooks() != null && model.getBooks().size() != 0) {
                mView.showBooks(model.getBooks(), true);
                queryParams.increaseStart(30);
                // 更新脚部的状态，如果返回数据的条数小于后台默认返回的条数，说明加载更多完成
                mView.setLoadMoreState(model.getBooks().size() < 30 ? 1 : 2);
            } else {
                // An empty page leaves the offset unchanged, so the list is treated as finished.
                mView.setLoadMoreState(1);
            }
        } else {
            mView.setLoadMoreState(3);
            mView.showToast(R.string.remote_date_load_failed_toast);
        }
    }

    /**
     * With reset, the offset returns to 0 and the restored filters are bound again, so the call
     * fetches a first page. Without reset, it continues from the offset left by the last
     * successful page.
     */
    public void loadBooks(final boolean reset, final boolean resetView) {
        if (reset) {
            queryParams.setStart(0);
            CategoryFilterBinder.bind(queryParams, filterModel.getRestoredMinors(), filterModel.getRestoredTags(), filterModel.getRestoredCut());
        }
        // 加载更多的标志
        final boolean loadMore = queryParams.getStart() != 0;
        // loadMore is read after the reset, so it is true only when an earlier page moved start
        // away from 0. For example, start 30 sends the result to handleMorePage, while start 0
        // sends it to handleFirstPage.
        retrofitHelper.getCategoryDetailBooksData(queryParams)
                .compose(RxTransformers.bindView(mView))
                .subscribe(new NormalSubscriber(mView) {
                    @Override
                    public void onSuccess(Object data) {
                        CategoryDetailModel model = (CategoryDetailModel) data;
                        if (loadMore) { // 用来判断具体用哪种处理
                            handleMorePage(model);
                        } else {
                            if (resetView) {
                                // resetView clears the list before a first page is shown, both on
                                // success and on failure. Load-more results never clear it.
                                mView.resetList();
                            }
                            handleFirstPage(model);
                        }
                    }

                    @Override
                    public void onError(ErrorType type, String message) {
                        super.onError(type, message);
                        // A failed load-more only updates the footer state. A failed first load
                        // also sets load state 3 and shows a toast.
                        if (loadMore) {
                            mView.setLoadMoreState(3);
                        } else {
                            mView.setLoadState(3);
                            if (resetView) {
                                mView.resetList();
                            }
                            mView.showToast(R.string.remote_connect_failed_toast);
                        }
                    }
                });
    }

    /**
     * Maps a menu position to its list in the filter model: 1 minors, 2 word count, 3 pay type, 4
     * book state, 5 update time, 6 tags, 7 sort. Any other position returns null.
     */
    public List<FilterCondition> getFilterList(int position) {
        List<FilterCondition> filterList;
        switch (position) {
            case 1:
                filterList = filterModel.getMinorList();
                break;
            case 2:
                filterList = filterModel.getWordCountList();
                break;
            case 3:
                filterList = filterModel.getPayTypeList();
                break;
            case 4:
                filterList = filterModel.getBookStateList();
                break;
            case 5:
                filterList = filterModel.getUpdateTimeList();
                break;
            case 6:
                filterList = filterModel.getTagList();
                break;
            case 7:
                filterList = filterModel.getSortList();
                break;
            default:
                filterList = null;
                break;
        }
        return filterList;
    }

    // 响应滑动菜单中筛选选择的过程
    public boolean selectFilter(int itemPosition, int menuIndex) {
        // 得到对应的筛选列表
        List<FilterCondition> conditionList = getFilterList(menuIndex);
        // Single-choice handling for one menu: the tapped item becomes the only SELECTED one, and
        // the matching query field is set from its text or position.
        if (Utils.isEmpty(conditionList)) {
            return false;
        }
        // 确实执行了筛选的标志
        boolean updated = false;
        // 获取到相关的数据
        int size = conditionList.size();
        // itemPosition must be a valid index, or List.get throws IndexOutOfBoundsException.
        FilterCondition condition = conditionList.get(itemPosition);
        // Tapping an item that is already selected, or one that cannot be selected, changes
        // nothing and returns false.
        if (condition.getState() != FilterCondition.State.CANSELECTED) {
            return false;
        }
        // 点击的筛选被选中了，其他被置为可选中
        condition.setState(FilterCondition.State.SELECTED);
        for (int i = 0; i < size; i++) {
            if (i != itemPosition) {
                FilterCondition other = conditionList.get(i);
                other.setState(FilterCondition.State.CANSELECTED);
            }
        }
        // 具体的筛选位置情况
        String text = condition.getText();
        switch (menuIndex) {
            // The word-count range goes by its position, as the restored cut does; "all" clears it.
            case 2:
                // Picking the third entry (position 2) stores cut "2". Picking the "all" entry
                // stores null.
                queryParams.setCut(condition.isAll() ? null : String.valueOf(itemPosition));
                break;
            case 3:
                // Pay-type labels map to codes: 免费 "1", VIP "2", 付费 "3". Any other text clears the
                // pay type.
                switch (text) {
                    case "VIP":
                        queryParams.setPayType("2");
                        break;
                    case "付费":
                        queryParams.setPayType("3");
                        break;
                    case "免费":
                        queryParams.setPayType("1");
                        break;
                    default:
                        queryParams.setPayType(null);
                        break;
                }
                break;
            case 4:
                String serial = null;
                String newBook = null;
                // Both flags are reset first, so each choice sets at most one of them. 完结 gives
                // serial "false", 连载 gives serial "true", 新书 gives newBook "true", and any other
                // text clears both.
                switch (text) {
                    case "完结":
                        serial = "false";
                        break;
                    case "新书":
                        newBook = "true";
                        break;
                    case "连载":
                        serial = "true";
                        break;
                }
                queryParams.setSerial(serial);
                queryParams.setNewBook(newBook);
                break;
            case 5:
                // Only the 3, 7, 15 and 30-day labels set a value; anything else clears the
                // update-days filter.
                switch (text) {
                    case "3天内":
                        queryParams.setUpdateDays("3");
                        break;
                    case "7天内":
                        queryParams.setUpdateDays("7");
                        break;
                    case "15天内":
                        queryParams.setUpdateDays("15");
                        break;
                    case "30天内":
                        queryParams.setUpdateDays("30");
                        break;
                    default:
                        queryParams.setUpdateDays(null);
                        break;
                }
                break;
            case 7:
                // An unrecognised sort label sets the sort to null.
                queryParams.setSort(toSortCode(text));
                break;
        }
        // Menus 1 and 6 reach here having only changed item states, yet still report an update.
        updated = true;
        return updated;
    }

    // 针对滑动菜单中多选的处理, 返回是否发生了更新
    public boolean toggleFilter(int itemPosition, int menuIndex, String message) {
        // 得到对应的筛选列表
        List<FilterCondition> conditionList = getFilterList(menuIndex);
        // Multi-select handling that allows up to three specific options at once, with "all" as an
        // exclusive choice. It returns true only when the selection changed and the query was
        // updated.
        if (Utils.isEmpty(conditionList)) {
            return false;
        }
        // 确实执行了筛选的标志
        boolean updated = false;
        int size = conditionList.size();
        // 点击的筛选本身
        FilterCondition condition = conditionList.get(itemPosition);
        // 点击全部的情况，其他的都要不选中
        if (condition.isAll()) {
            // Tapping "all" while it is already selected is ignored.
            if (condition.getState() != FilterCondition.State.CANSELECTED) {
                return false;
            }
            // 点击的筛选被选中了，其他被置为可选中
            condition.setState(FilterCondition.State.SELECTED);
            for (int i = 0; i < size; i++) {
                if (i != itemPosition) {
                    FilterCondition other = conditionList.get(i);
                    // 重置为可以选择的状态
                    other.setState(FilterCondition.State.CANSELECTED);
                }
            }
            updated = true;
            // A null list makes updateQueryParams clear the menu's field, which is the same as
            // requesting every option.
            updateQueryParams(menuIndex, null);
            return updated;
        }
        // 切换选择状态
        if (condition.getState() == FilterCondition.State.SELECTED) {
            // Items in the CANNOTSELECTED state do not toggle; the caller's message is shown
            // instead, and the counting below still runs.
            condition.setState(FilterCondition.State.CANSELECTED);
        } else if (condition.getState() == FilterCondition.State.CANSELECTED) {
            condition.setState(FilterCondition.State.SELECTED);
        } else {
            mView.showMessage(message);
        }
        // Counts the specific options left selected after the tap. The loop also deselects "all",
        // because any specific choice replaces it.
        int selectedNum = 0;
        // 检查刚刚的操作后有多少被选中了
        for (int i = 0; i < size; i++) {
            FilterCondition other = conditionList.get(i);
            // “全部”置为可选中状态
            if (other.isAll()) {
                other.setState(FilterCondition.State.CANSELECTED);
            } else if (other.getState() == FilterCondition.State.SELECTED) {
                selectedNum++;
            }
        }
        // 达到最大选择数的处理
        if (selectedNum >= 3) {
            // When three are selected, every other unselected specific option is disabled. For
            // example, with A and B selected, tapping C disables D and E.
            for (int i = 0; i < size; i++) {
                FilterCondition other = conditionList.get(i);
                if (other.getState() == FilterCondition.State.CANSELECTED && !other.isAll()) {
                    other.setState(FilterCondition.State.CANNOTSELECTED);
                }
            }
            updated = true;
            updateQueryParams(menuIndex, conditionList);
            return updated;
        }
        // 0的情况，点击的这一项保持选中
        if (selectedNum <= 0) {
            // Deselecting the last specific option is undone, so at least one choice stays
            // selected. No query update happens, and false is returned.
            condition.setState(FilterCondition.State.SELECTED);
            return updated;
        }
        // 1~2的情况则可以释放不能选择的状态
        for (int i = 0; i < size; i++) {
            // With one or two selected, options disabled by an earlier cap become selectable
            // again. For example, deselecting C from A, B, C re-enables D and E.
            FilterCondition other = conditionList.get(i);
            if (other.getState() == FilterCondition.State.CANNOTSELECTED && !other.isAll()) {
                other.setState(FilterCondition.State.CANSELECTED);
            }
        }
        updated = true;
        updateQueryParams(menuIndex, conditionList);
        return updated;
    }

    // 还原筛选状态
    public void restoreState(String hotOrder, boolean serialized, String minorIndices, String tagIndices, String bookState, String cut) {
        // Restores a saved screen state: the major comes from hotOrder, and the book state and
        // serial flag are applied to the filter model. The minor, tag and cut selections are only
        // stored here; they are written into the query on the next load.
        queryParams.setMajor(hotOrder);

        filterModel.restoreStates(serialized, bookState);

        // bookState doubles as a sort label here. Only a label that toSortCode recognises replaces
        // the current sort, so the default "1" otherwise remains.
        String sort = toSortCode(bookState);
        if (sort != null) {
            queryParams.setSort(sort);
        }

        filterModel.setRestoredMinors(minorIndices);
        filterModel.setRestoredTags(tagIndices);
        filterModel.setRestoredCut(cut);

        try {
            // A null or non-numeric sort makes parseInt throw; the exception is caught so
            // restoring continues.
            mView.selectSort(Integer.parseInt(queryParams.getSort()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Menus 1 and 3 to 7 are pushed to the view; the word-count menu (2) is not among them.
        mView.showFilterList(1, getFilterList(1));
        mView.showFilterList(3, getFilterList(3));
        mView.showFilterList(4, getFilterList(4));
        mView.showFilterList(5, getFilterList(5));
        mView.showFilterList(6, getFilterList(6));
        mView.showFilterList(7, getFilterList(7));
    }
}
