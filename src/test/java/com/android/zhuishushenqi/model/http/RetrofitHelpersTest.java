/*
 * Robolectric tests that build requests with BookCityRetrofitHelper and BookSearchRetrofitHelper,
 * send them to TestServer, and compare the method, path and query, and for the ban also the JSON
 * body. The signed-in test first sets a login, new-user welfare data and two default preferences.
 * signOut clears the login and the static welfare data after each test, so the signed-out test
 * sees neither.
 */
package com.android.zhuishushenqi.model.http;

import static com.android.zhuishushenqi.net.TestServer.line;
import static com.android.zhuishushenqi.net.TestServer.send;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.net.TestServer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.NewUserWelfareModel;
import com.sollalix.zhuishushenqi.ui.newuserwelfare.NewUserWelfareHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The book-city and book-search helpers fill in the session, account, package and app details.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHelpersTest {
    private static final String PKG = "packageName=com.android.sys.ctsttxs";
    /**
     * Read when each test instance is built, from the same UserSession the helpers use.
     */
    private final String sid = "sessionId=" + UserSession.getInstance().getSessionId();

    @BeforeClass
    public static void setHost() {
        // Points the helpers' host at the test server once for the whole class.
        TestServer.init();
    }

    @After
    public void signOut() {
        UserSession.getInstance().markLogin(null);
        NewUserWelfareHelper.welfareData = null;
    }

    @Test
    public void bookCityRequestsCarryTheSessionAndAccount() throws Exception {
        Gson gson = new Gson();
        // The token tk and user id u1 set here come back as token and userId in the requests
        // below.
        UserSession.getInstance().markLogin(gson.fromJson("{\"token\":\"tk\",\"user\":{\"id\":\"u1\"}}", Account.class));
        NewUserWelfareHelper.welfareData = gson.fromJson("{\"newUser\":true}", NewUserWelfareModel.Data.class);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("PREF_FIRST_LAUNCH_TIME", 123L).putString("open_app_city", "push").commit();
        String app = "platform=android&version=1.0.0&" + PKG;
        BookCityRetrofitHelper helper = new BookCityRetrofitHelper();

        assertEquals("GET /book-city/search-recommend?" + sid + "&token=tk&" + PKG, line(helper.getSearchBookRecommend()));
        assertEquals("GET /book-city/favorite-book-ids?userId=u1&token=tk&type=main_free&" + PKG, line(helper.getUserFavoritebookIds()));
        RecordedRequest ban = send(helper.postBanBook("b1", "dull"));
        // The ban puts userId in the query and adds token and userId to the JSON body after book
        // and banReason.
        assertEquals("POST /book-city/ban-book?userId=u1 {\"book\":\"b1\",\"banReason\":\"dull\",\"token\":\"tk\",\"userId\":\"u1\"}", ban.getMethod() + " " + ban.getPath() + " " + ban.getBody().readUtf8());
        // The boolean and int arguments come out as needOptRecommend=true and gender=1.
        assertEquals("GET /book-city/native-page?path=home&" + app + "&token=tk&needOptRecommend=true&gender=1&" + sid + "&openAppFrom=push&firstLaunchTime=123&channel=&privacyAccepted=false", line(helper.getNativePageData("home", true, 1)));
        assertEquals("GET /book-city/tab-bubbles?" + app + "&optfrom=true&firstLaunchTime=123&" + sid + "&channel=", line(helper.getBookCityTabBubbles()));
        assertEquals("GET /book-city/pages?" + app + "&optfrom=true&firstLaunchTime=123&" + sid + "&channel=&privacyAccepted=false", line(helper.getBookCityAllPages()));
        assertEquals("GET /book-city/note-more-books?noteId=n1&continueChoice=c&newTag=t&type=main_free&" + PKG + "&token=tk&from=f&" + sid + "&channel=&privacyAccepted=false", line(helper.getBookCityNoteMoreBook("n1", "c", "t", "f")));
    }

    @Test
    public void signedOutBanSendsNoAccount() throws Exception {
        RecordedRequest ban = send(new BookCityRetrofitHelper().postBanBook("b1", "dull"));
        // Signed out, the ban has no query, and its body holds only book and banReason.
        assertEquals("/book-city/ban-book {\"book\":\"b1\",\"banReason\":\"dull\"}", ban.getPath() + " " + ban.getBody().readUtf8());
    }

    @Test
    public void bookSearchSendsBothPackagesAndTheSession() throws Exception {
        BookSearchRetrofitHelper helper = new BookSearchRetrofitHelper();
        // packageName is the app's own, while package_name is the argument com.x.
        assertEquals("GET /book/fuzzy-search?query=q&version=1&" + PKG + "&package_name=com.x&" + sid, line(helper.getSearchBookResult("q", "com.x")));
        assertEquals("GET /book/auto-complete?query=q&" + PKG + "&package_name=com.x&" + sid, line(helper.getAutoComplete("q", "com.x")));
    }
}
