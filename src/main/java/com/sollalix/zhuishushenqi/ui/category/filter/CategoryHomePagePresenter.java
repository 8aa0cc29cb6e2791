/*
 * Builds the category home page from two sources, the network and a locally cached copy, and feeds
 * the same flat list of typed adapter items to the view. loadHomePage merges both sources and, for
 * each model that arrives, builds ads, one section per category group with spacer items between
 * sections, a tag section and a bottom spacer, then reports the tab titles, items and
 * section-title positions to the view. A network result that is ok is also written to the cache
 * under a lock on the presenter, which the cache read shares. loadCategoryCats separately fills
 * the per-group category lists and a lookup map keyed by gender and major. Both loaders use
 * retrofitHelper, which has to be set before either is called.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import android.os.Handler;
import android.os.Looper;

import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.category.CategoryCatsModel;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsBaseItemBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsEmptyItemBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsModel;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.ui.category.contract.CategoryHomeView;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import com.sollalix.zhuishushenqi.util.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryHomePagePresenter extends BasePresenter<CategoryHomeView> implements BaseCallback {
    /**
     * Per-group category lists from the last ok result of loadCategoryCats; they stay null until
     * that request succeeds and are replaced as a whole each time it does.
     */
    private List<CategoryCatsModel.CatsBean> femaleCats;
    private List<CategoryCatsModel.CatsBean> maleCats;
    private List<CategoryCatsModel.CatsBean> pictureCats;
    private List<CategoryCatsModel.CatsBean> pressCats;

    /**
     * Never assigned in this class, so it must be set from outside before loadCategoryCats or
     * loadHomePage runs, or both throw on their first line.
     */
    CategoryRetrofitHelper retrofitHelper;
    /**
     * Filled by indexCats with keys of the form gender + "_" + major; if two beans share a key,
     * the one indexed later replaces the earlier one, so press entries win over picture, female
     * and male ones.
     */
    private Map<String, CategoryCatsModel.CatsBean> catsByKey = new HashMap();

    public CategoryHomePagePresenter() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Appends sections to adapterItems and, for every section that has a title item, one matching
     * entry to tagWords, so tagWords stays in the same order as the title items. Nothing is added
     * when the model has no category data.
     */
    private void addCategoryItems(List<CategoryV2StaticsBaseItemBean> adapterItems, CategoryV2StaticsModel statics, List<String> tagWords) {
        if (statics.getCategory() != null) {
            // Converted from dp to pixels once and reused for every spacer placed between
            // sections.
            final int EMPTY_HEIGHT = CacheUtils.dp2px(14.0f);
            CategoryV2StaticsModel.CategoryDataBean category = statics.getCategory();
            Account accountModel = AppUtils.getAccount();
            boolean isGirl = false;
            // isGirl is true only when an account exists, it has a user, and that user's gender
            // flag equals 1; any missing link leaves it false.
            if (!(accountModel == null || AppUtils.getAccount().getUser() == null || AppUtils.getAccount().getUser().getGenderFlag() != 1)) {
                isGirl = true;
            }
            // The section matching the user's gender is shown first
            if (isGirl) {
                addSection(adapterItems, category.getFemale(), tagWords, "女生");
                if (!Utils.isEmpty(category.getMale())) {
                    // A spacer is added only when the next section has entries, so two spacers
                    // never follow each other without a section between them.
                    adapterItems.add(createEmptyItem(EMPTY_HEIGHT));
                    addSection(adapterItems, category.getMale(), tagWords, "男生");
                }
            } else {
                addSection(adapterItems, category.getMale(), tagWords, "男生");
                if (!Utils.isEmpty(category.getFemale())) {
                    adapterItems.add(createEmptyItem(EMPTY_HEIGHT));
                    addSection(adapterItems, category.getFemale(), tagWords, "女生");
                }
            }
            if (!Utils.isEmpty(category.getPicture())) {
                adapterItems.add(createEmptyItem(EMPTY_HEIGHT));
                addSection(adapterItems, category.getPicture(), tagWords, "漫画");
            }
            if (!Utils.isEmpty(category.getPress())) {
                adapterItems.add(createEmptyItem(EMPTY_HEIGHT));
                addSection(adapterItems, category.getPress(), tagWords, "出版");
            }
            // The tag section is built inline instead of through addSection, so unlike the other
            // groups its entries are not filtered by book count.
            if (!Utils.isEmpty(category.getTag())) {
                adapterItems.add(createEmptyItem(EMPTY_HEIGHT));
                List<CategoryV2StaticsModel.CategoryDataBean.CategoryItemBean> tagList = category.getTag();
                if (tagList != null && !tagList.isEmpty()) {
                    CategoryV2StaticsBaseItemBean sectionItem = new CategoryV2StaticsBaseItemBean();
                    sectionItem.setItemType(2);
                    sectionItem.setTitle("标签");
                    adapterItems.add(sectionItem);
                    int count = tagList.size();
                    for (int i = 0; i < count; i++) {
                        CategoryV2StaticsModel.CategoryDataBean.CategoryItemBean tagItem = tagList.get(i);
                        // Type 3 is the same entry type addSection uses for category items, so
                        // tags and categories share one row layout.
                        tagItem.setItemType(3);
                        adapterItems.add(tagItem);
                    }
                    // Added only after the title item, which keeps tagWords aligned with the
                    // positions of the type 2 items computed later in onSuccess.
                    tagWords.add("标签");
                }
            }
        }
    }

    /**
     * Spacer rows are type 4; the height argument is already in pixels, such as the 14dp gap
     * between sections or the 296dp gap at the end of the list.
     */
    private CategoryV2StaticsEmptyItemBean createEmptyItem(int emptyHeight) {
        CategoryV2StaticsEmptyItemBean emptyItem = new CategoryV2StaticsEmptyItemBean();
        emptyItem.setEmptyViewHeight(emptyHeight);
        emptyItem.setItemType(4);
        return emptyItem;
    }

    /**
     * A null or empty list adds nothing, neither a title nor a tab word. Otherwise the title item
     * is type 2 and each kept entry is marked type 3.
     */
    private void addSection(List<CategoryV2StaticsBaseItemBean> adapterItems, List<CategoryV2StaticsModel.CategoryDataBean.CategoryItemBean> beans, List<String> tagWords, String words) {
        if (beans != null && !beans.isEmpty()) {
            CategoryV2StaticsBaseItemBean sectionItem = new CategoryV2StaticsBaseItemBean();
            sectionItem.setItemType(2);
            sectionItem.setTitle(words);
            adapterItems.add(sectionItem);
            int count = beans.size();
            for (int i = 0; i < count; i++) {
                CategoryV2StaticsModel.CategoryDataBean.CategoryItemBean item = beans.get(i);
                // Entries with a book count of zero or less are dropped, but the title and tab
                // word are still added even if every entry is dropped.
                if (item.getBookCount() > 0) {
                    item.setItemType(3);
                    adapterItems.add(item);
                }
            }
            tagWords.add(words);
        }
    }

    /**
     * Indexes each bean in catsByKey; with gender "male" and major "X" the key would be "male_X".
     */
    private void indexCats(List<CategoryCatsModel.CatsBean> catsBeans) {
        int count = catsBeans.size();
        for (int i = 0; i < count; i++) {
            CategoryCatsModel.CatsBean bean = catsBeans.get(i);
            this.catsByKey.put(bean.getGender() + "_" + bean.getMajor(), bean);
        }
    }

    public void loadCategoryCats() {
        // Failures are ignored by the empty onError, so the fields and the map keep whatever a
        // previous success left there.
        this.retrofitHelper.getCategoryCatsData("com.android.sys.ctsttxs").compose(RxTransformers.bindView(this.view)).subscribe(new NormalSubscriber(this.view) {
            public void onError(ErrorType errorType, String toastMsg) {
            }

            public void onSuccess(Object object) {
                CategoryCatsModel categoryCatsModel = (CategoryCatsModel) object;
                if (categoryCatsModel != null && categoryCatsModel.isOk()) {
                    CategoryHomePagePresenter.this.maleCats = categoryCatsModel.getMale();
                    CategoryHomePagePresenter.this.femaleCats = categoryCatsModel.getFemale();
                    CategoryHomePagePresenter.this.pictureCats = categoryCatsModel.getPicture();
                    CategoryHomePagePresenter.this.pressCats = categoryCatsModel.getPress();
                    // The map is cleared before re-indexing so that keys missing from the new
                    // response do not survive from an older one.
                    if (!CategoryHomePagePresenter.this.catsByKey.isEmpty()) {
                        CategoryHomePagePresenter.this.catsByKey.clear();
                    }
                    CategoryHomePagePresenter.this.indexCats(CategoryHomePagePresenter.this.maleCats);
                    CategoryHomePagePresenter.this.indexCats(CategoryHomePagePresenter.this.femaleCats);
                    CategoryHomePagePresenter.this.indexCats(CategoryHomePagePresenter.this.pictureCats);
                    CategoryHomePagePresenter.this.indexCats(CategoryHomePagePresenter.this.pressCats);
                }
            }
        });
    }

    public void loadHomePage() {
        // Network errors are logged and turned into an empty stream, so a failed request never
        // reaches the final subscriber as an error.
        Flowable netFlowable = this.retrofitHelper.getCategoryV2HomePageData("com.android.sys.ctsttxs", "true").compose(RxTransformers.bindView(this.view)).onErrorResumeNext(new Function<Throwable, Publisher<? extends CategoryV2StaticsModel>>() {
            public Publisher<? extends CategoryV2StaticsModel> apply(Throwable throwable) throws Exception {
                Logger.info("CategoryHomePagePresenter", "分类首页获取服务器数据发生异常 throwable=" + throwable.getMessage());
                return Flowable.empty();
            }
        }).observeOn(Schedulers.io()).doAfterNext(new Consumer<CategoryV2StaticsModel>() {
            // Runs after the model has been passed downstream on the io scheduler, so the cache
            // write does not delay display; only ok models are saved, and each is marked as not
            // from cache first.
            public void accept(CategoryV2StaticsModel categoryV2StaticsModel) throws Exception {
                if (categoryV2StaticsModel != null) {
                    categoryV2StaticsModel.setFromCache(false);
                    if (categoryV2StaticsModel.isOk()) {
                        Logger.info("CategoryHomePagePresenter", "分类首页保存网络数据到本地");
                        synchronized (CategoryHomePagePresenter.this) {
                            CacheUtils.saveObject("v2_category_statics", categoryV2StaticsModel);
                        }
                    }
                }
            }
        });
        // Reads the cached model on an io thread and marks it as from cache, so onSuccess can tell
        // it apart from a network result; read errors are logged and replaced by an empty stream.
        Flowable cacheFlowable = Flowable.create(new FlowableOnSubscribe<CategoryV2StaticsModel>() {
            public void subscribe(FlowableEmitter<CategoryV2StaticsModel> e) throws Exception {
                CategoryV2StaticsModel cacheCategoryV2StaticsModel = null;
                try {
                    synchronized (CategoryHomePagePresenter.this) {
                        cacheCategoryV2StaticsModel = (CategoryV2StaticsModel) CacheUtils.readObject("v2_category_statics");
                    }
                    Logger.info("CategoryHomePagePresenter", "分类首页获取本地数据 cacheCategoryV2StaticsModel=" + cacheCategoryV2StaticsModel);
                    if (cacheCategoryV2StaticsModel != null) {
                        cacheCategoryV2StaticsModel.setFromCache(true);
                    }
                    e.onNext(cacheCategoryV2StaticsModel);
                } catch (Exception e2) {
                    // onError is skipped once the subscriber has cancelled, so an error is not
                    // signalled after cancellation.
                    if (!e.isCancelled()) {
                        e.onError(e2);
                    }
                }
            }
        }, BackpressureStrategy.BUFFER).compose(RxTransformers.bindView(this.view)).onErrorResumeNext(new Function<Throwable, Publisher<? extends CategoryV2StaticsModel>>() {
            public Publisher<? extends CategoryV2StaticsModel> apply(Throwable throwable) throws Exception {
                Logger.warn("CategoryHomePagePresenter", "分类首页获取本地数据异常 throwable=" + throwable.getMessage());
                return Flowable.empty();
            }
        }).subscribeOn(Schedulers.io());
        // Fails only when neither the network nor the cache produced any data
        Flowable.merge(netFlowable, cacheFlowable).switchIfEmpty(new Flowable<CategoryV2StaticsModel>() {
            protected void subscribeActual(Subscriber<? super CategoryV2StaticsModel> s) {
                s.onError(new Throwable("网络和本地数据都异常，显示error界面"));
            }
        }).compose(RxTransformers.bindView(this.view)).observeOn(AndroidSchedulers.mainThread()).subscribe(new NormalSubscriber(this.view) {
            // Shows the load-failed toast and moves the page to state 3.
            public void onError(ErrorType errorType, String toastMsg) {
                super.onError(errorType, toastMsg);
                ((CategoryHomeView) CategoryHomePagePresenter.this.view).showToast(R.string.load_failed_tips);
                ((CategoryHomeView) CategoryHomePagePresenter.this.view).setPageState(3);
            }

            // Both sources can deliver a model, in either order, and each one passes through this
            // method.
            public void onSuccess(Object object) {
                CategoryV2StaticsModel categoryV2StaticsModel = (CategoryV2StaticsModel) object;
                Logger.info("CategoryHomePagePresen", "onSuccess categoryV2StaticsModel=" + categoryV2StaticsModel.isOk() + ", fromCache=" + categoryV2StaticsModel.isFromCache());
                // A cached model is ignored once the page is in state 2, which this method sets
                // after showing content; this keeps a late cache read from replacing network data
                // already shown. A network model is always processed.
                if (!categoryV2StaticsModel.isFromCache() || ((CategoryHomeView) CategoryHomePagePresenter.this.view).getPageState() != 2) {
                    if (categoryV2StaticsModel.isOk()) {
                        final List<CategoryV2StaticsBaseItemBean> adapterItems = new ArrayList();
                        int i;
                        // Ads come only from the first spread entry and are typed 1, so they sit
                        // before every section.
                        if (!(Utils.isEmpty(categoryV2StaticsModel.getSpread()) || categoryV2StaticsModel.getSpread().get(0) == null)) {
                            List<CategoryV2StaticsModel.SpreadBean.AdvsBean> advsBeans = ((CategoryV2StaticsModel.SpreadBean) categoryV2StaticsModel.getSpread().get(0)).getAdvs();
                            if (!Utils.isEmpty(advsBeans)) {
                                // At most four ads are shown
                                int adsCount = 4;
                                // With six ads adsCount stays 4; with two it becomes 2, and the
                                // loop adds exactly that many.
                                if (advsBeans.size() < 4) {
                                    adsCount = advsBeans.size();
                                }
                                for (i = 0; i < adsCount; i++) {
                                    CategoryV2StaticsModel.SpreadBean.AdvsBean advsBean = (CategoryV2StaticsModel.SpreadBean.AdvsBean) advsBeans.get(i);
                                    advsBean.setItemType(1);
                                    adapterItems.add(advsBean);
                                }
                            }
                        }
                        final List<String> tagWords = new ArrayList();
                        CategoryHomePagePresenter.this.addCategoryItems(adapterItems, categoryV2StaticsModel, tagWords);
                        // Empty here means neither ads nor sections were built; the page goes to
                        // state 1 and the view receives no items.
                        if (adapterItems.isEmpty()) {
                            ((CategoryHomeView) CategoryHomePagePresenter.this.view).setPageState(1);
                            return;
                        }
                        // This 296dp spacer is the last item and is type 4, so it is never counted
                        // as a section title.
                        int BOTTOM_HEIGHT = CacheUtils.dp2px(296.0f);
                        adapterItems.add(CategoryHomePagePresenter.this.createEmptyItem(BOTTOM_HEIGHT));
                        ((CategoryHomeView) CategoryHomePagePresenter.this.view).setTabTitles(tagWords, categoryV2StaticsModel.isFromCache());
                        ((CategoryHomeView) CategoryHomePagePresenter.this.view).setCategoryItems(adapterItems);
                        CategoryHomeView v = (CategoryHomeView) CategoryHomePagePresenter.this.view;
                        // Positions are taken from the final list, ads and spacers included, so
                        // they match adapter positions. For example, two ads followed by a title
                        // with three entries, a spacer and a second title give positions 2 and 7,
                        // paired in order with tagWords.
                        List<Integer> sectionTitleIndexs = new ArrayList();
                        int count = adapterItems.size();
                        for (i = 0; i < count; i++) {
                            if (((CategoryV2StaticsBaseItemBean) adapterItems.get(i)).getItemType() == 2) {
                                sectionTitleIndexs.add(Integer.valueOf(i));
                            }
                        }
                        v.setSectionTitlePositions(sectionTitleIndexs);
                        ((CategoryHomeView) CategoryHomePagePresenter.this.view).setPageState(2);
                        return;
                    }
                    ((CategoryHomeView) CategoryHomePagePresenter.this.view).showToast(R.string.request_remote_date_failed_toast);
                    // A model that is not ok shows a toast, but content already in state 2 stays
                    // on screen; otherwise the page moves to state 1.
                    if (((CategoryHomeView) CategoryHomePagePresenter.this.view).getPageState() != 2) {
                        ((CategoryHomeView) CategoryHomePagePresenter.this.view).setPageState(1);
                    }
                }
            }
        });
    }
}
