/*
 * Builds the book-city home requests. Each public method gathers the context the server expects
 * (session id from UserSession, token and user id from the current Account, first-launch time and
 * entry source from stored preferences, privacy acceptance, and channel, region, version and tag
 * type from BookCityHelper). It passes this, with fixed platform and package strings, to the
 * matching BookCityApis call on mApi and returns that call wrapped by transformFull from
 * ApiRequester. getRequestHost ties the requester to BookCityApis.HOST.
 */
package com.android.zhuishushenqi.model.http;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.net.ApiRequester;
import com.android.zhuishushenqi.model.http.api.BookCityApis;
import com.android.zhuishushenqi.module.homebookcity.helper.BookCityHelper;
import com.sollalix.zhuishushenqi.about.privacy.PrivacyPolicy;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.SearchBookRecommend;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityAllPagesBean;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityNativeInfoModel;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityTabBubbleBean;
import com.sollalix.zhuishushenqi.model.homebookcity.CurrentUserRecommendBook;
import com.sollalix.zhuishushenqi.model.homebookcity.ban.BanBookRequestBean;
import com.sollalix.zhuishushenqi.model.homebookcity.ban.BanBookResponseBean;
import com.sollalix.zhuishushenqi.model.homebookcity.nativepage.BookCityNativePageBean;
import com.sollalix.zhuishushenqi.ui.newuserwelfare.NewUserWelfareHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

import io.reactivex.Flowable;

public class BookCityRetrofitHelper extends ApiRequester<BookCityApis> {
    /**
     * Sent as the type value by getUserFavoritebookIds and getBookCityNoteMoreBook.
     */
    private String paramType = "main_free";

    public Flowable<SearchBookRecommend> getSearchBookRecommend() {
        String sid = UserSession.getInstance().getSessionId();
        // With no Account, token stays null and the call is still made with that null token rather
        // than being skipped.
        String token = null;
        Account account = AppUtils.getAccount();
        if (account != null) {
            token = account.getToken();
        }
        return transformFull(this.mApi.getSearchBookRecommend(sid, token, "com.android.sys.ctsttxs"));
    }

    /**
     * token stays null without an Account, and userId stays null when there is no Account or the
     * Account has no user; both nulls are passed straight to the API call.
     */
    public Flowable<CurrentUserRecommendBook> getUserFavoritebookIds() {
        String token = null;
        String userId = null;
        Account account = AppUtils.getAccount();
        if (account != null) {
            token = account.getToken();
            if (account.getUser() != null) {
                userId = account.getUser().getId();
            }
        }
        return transformFull(this.mApi.getUserFavoritebookIds(userId, token, this.paramType, "com.android.sys.ctsttxs"));
    }

    public Flowable<BanBookResponseBean> postBanBook(String bookId, String banReason) {
        // The body always carries the book and reason; token and user id are set on it only when
        // an Account exists (and, for the id, when it has a user), otherwise those bean fields
        // keep BanBookRequestBean's defaults.
        BanBookRequestBean bean = new BanBookRequestBean();
        bean.setBook(bookId);
        bean.setBanReason(banReason);
        String token = null;
        String userId = null;
        Account account = AppUtils.getAccount();
        if (account != null) {
            token = account.getToken();
            bean.setToken(token);
            if (account.getUser() != null) {
                userId = account.getUser().getId();
                bean.setUserId(userId);
            }
        }
        // userId goes both inside the body bean and as a separate argument, so for a signed-out
        // user both are null together.
        return transformFull(this.mApi.postBanBook(userId, bean));
    }

    public Flowable<BookCityNativePageBean> getNativePageData(String navigateePath, boolean needOptRecommend, int gender) {
        String sessionId = UserSession.getInstance().getSessionId();
        Account account = AppUtils.getAccount();
        String token = null;
        if (account != null) {
            token = account.getToken();
        }
        // When the preferences are absent, firstLaunchTime is 0 and openAppFrom is an empty
        // string.
        long firstLaunchTime = PreferenceUtils.getLong(AppContext.getInstance().getContext(), "PREF_FIRST_LAUNCH_TIME", 0L);
        String openAppFrom = PreferenceUtils.getString(AppContext.getInstance().getContext(), "open_app_city", "");
        boolean accepted = PrivacyPolicy.isPrivacyAccepted();
        return transformFull(this.mApi.getNativePageData(navigateePath, "android", BookCityHelper.getInstance().getVersion(), BookCityHelper.getInstance().getRegion(), BookCityHelper.getInstance().getChannelId(), BookCityHelper.getInstance().getTagType(), "com.android.sys.ctsttxs", token, needOptRecommend, gender, sessionId, openAppFrom, firstLaunchTime, AppContext.getInstance().getChannel(), accepted));
    }

    public Flowable<BookCityTabBubbleBean> getBookCityTabBubbles() {
        long firstLaunchTime = PreferenceUtils.getLong(AppContext.getInstance().getContext(), "PREF_FIRST_LAUNCH_TIME", 0L);
        // The availability check runs first, so welfareData is read only for an available user,
        // and the null check guards the isNewUser() call; otherwise optfrom is null, else the
        // string form of isNewUser().
        String optfrom = (!AppUtils.isUserAvailable() || NewUserWelfareHelper.welfareData == null) ? null : NewUserWelfareHelper.welfareData.isNewUser() + "";
        String sessionId = UserSession.getInstance().getSessionId();
        return transformFull(this.mApi.getBookCityTabBubbles(BookCityHelper.getInstance().getChannelId(), "android", BookCityHelper.getInstance().getVersion(), "com.android.sys.ctsttxs", optfrom, firstLaunchTime, sessionId, AppContext.getInstance().getChannel()));
    }

    public Flowable<BookCityAllPagesBean> getBookCityAllPages() {
        long firstLaunchTime = PreferenceUtils.getLong(AppContext.getInstance().getContext(), "PREF_FIRST_LAUNCH_TIME", 0L);
        // Same optfrom rule as getBookCityTabBubbles; this request also sends the privacy
        // acceptance flag.
        String optfrom = (!AppUtils.isUserAvailable() || NewUserWelfareHelper.welfareData == null) ? null : NewUserWelfareHelper.welfareData.isNewUser() + "";
        String sessionId = UserSession.getInstance().getSessionId();
        boolean accepted = PrivacyPolicy.isPrivacyAccepted();
        return transformFull(this.mApi.getBookCityAllPages(BookCityHelper.getInstance().getChannelId(), "android", BookCityHelper.getInstance().getVersion(), "com.android.sys.ctsttxs", optfrom, firstLaunchTime, sessionId, AppContext.getInstance().getChannel(), accepted));
    }

    /**
     * Unlike getNativePageData, this request sends paramType but neither the first-launch time nor
     * the BookCityHelper version.
     */
    public Flowable<BookCityNativeInfoModel> getBookCityNoteMoreBook(String noteId, String continueChoice, String newTag, String from) {
        String sessionId = UserSession.getInstance().getSessionId();
        String token = null;
        Account account = AppUtils.getAccount();
        if (account != null) {
            token = account.getToken();
        }
        boolean accepted = PrivacyPolicy.isPrivacyAccepted();
        return transformFull(this.mApi.getBookCityNoteMoreBook(noteId, continueChoice, newTag, BookCityHelper.getInstance().getRegion(), BookCityHelper.getInstance().getChannelId(), BookCityHelper.getInstance().getTagType(), this.paramType, "com.android.sys.ctsttxs", token, from, sessionId, AppContext.getInstance().getChannel(), accepted));
    }

    /**
     * Overrides the ApiRequester hook so that this requester targets BookCityApis.HOST.
     */
    @Override
    protected String getRequestHost() {
        return BookCityApis.HOST;
    }
}
