/*
 * Runs the home screen on its second tab under Robolectric and checks the category page it builds
 * from two concurrent requests, one to /category/home and one to /category/cats. openTab swaps the
 * shared SERVER's dispatcher for one that answers by path: the mutable home field for the home
 * page and CATS for everything else. paths logs every served path so tests can wait for a request
 * count. Each test waits on page state and that count, then reads the list rows, tab labels and
 * started intents. reset drains the recorded requests, restores a queue dispatcher and logs out.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import static com.android.zhuishushenqi.net.TestServer.SERVER;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.PKG;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.await;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.net.TestServer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsBaseItemBean;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home screen's 书城 tab: the category home page built from the network and the cache, and
 * the category index it loads beside it. Its two requests run at once, so answers go by path.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryHomePageTest {
    /**
     * Written with single quotes; dispatch turns them into double quotes before serving.
     */
    private static final String HOME = "{'ok':true,'spread':[{'advs':[{'title':'a1'},{'title':'a2'},{'title':'a3'},{'title':'a4'},{'title':'a5'}]}],"
            + "'category':{'male':[{'title':'玄幻','bookCount':10},{'title':'空','bookCount':0}],'female':[{'title':'言情','bookCount':5}],"
            + "'picture':[],'tag':[{'title':'热血','bookCount':0}]}}";
    /**
     * The one male entry supplies the gender and major that the click on row 8 carries.
     */
    private static final String CATS = "{'ok':true,'male':[{'gender':'male','major':'玄幻'}],'female':[],'picture':[],'press':[]}";
    /**
     * Dispatch runs on the server's threads while the test thread reads this list, so it must be a
     * thread-safe list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread changes it between requests while the dispatcher reads it
     * on another thread; null makes dispatch answer 500.
     */
    private volatile String home;

    @BeforeClass
    public static void setHost() {
        TestServer.init();
    }

    @After
    public void reset() throws Exception {
        // Every dispatched request is also held in SERVER's recorded queue; taking exactly that
        // many empties it without blocking, so later takeRequest calls start fresh.
        for (int i = 0; i < paths.size(); i++) {
            SERVER.takeRequest();
        }
        // Later tests that set no dispatcher of their own get MockWebServer's queued answers
        // again.
        SERVER.setDispatcher(new QueueDispatcher());
        UserSession.getInstance().markLogin(null);
    }

    /** Answers the home page with the home field (null: a server error), the index with CATS. */
    private HomeActivity openTab(String homeJson) {
        home = homeJson;
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // A prefix match; the shelf tab's request and any other non-home path also get
                // CATS. home is read at request time, so assigning it later changes the next
                // answer.
                String json = request.getPath().startsWith("/category/home") ? home : CATS;
                return json == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(json.replace('\'', '"'));
            }
        });
        Intent intent = HomeActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("home_tab_index", 1);
        // setup() runs the lifecycle through resume, so both requests may already be under way
        // when this returns.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static CategoryHomeFragment page(HomeActivity activity) {
        // Index 1 matches the home_tab_index extra; the cast holds only while that tab hosts
        // CategoryHomeFragment.
        return (CategoryHomeFragment) activity.getTabManager().getFragmentAt(1);
    }

    /** The rows' types, and the title of the row at position. */
    private static String rows(HomeActivity activity, int position) {
        ListView list = activity.findViewById(R.id.category_list);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Types are joined with no separator, so the result reads one character per row only
            // while every type is a single digit.
            types.append(((CategoryV2StaticsBaseItemBean) list.getItemAtPosition(i)).getItemType());
        }
        return types + " " + ((CategoryV2StaticsBaseItemBean) list.getItemAtPosition(position)).getTitle();
    }

    @Test
    public void rowsFromTheNetworkThenFromTheCache() throws Exception {
        // Gson's default reader accepts the single-quoted JSON; genderFlag 1 is the case in which
        // 女生 leads.
        UserSession.getInstance().markLogin(new Gson().fromJson("{'token':'tk','user':{'genderFlag':1}}", Account.class));
        HomeActivity activity = openTab(HOME);
        // Both conditions are needed: the page can reach state 2 before the second request is
        // counted.
        await(() -> page(activity).getPageState() == 2 && paths.size() == 2);
        // contains rather than an ordered check, since the two requests race.
        assertTrue(paths.contains("/category/home?" + PKG + "&v2=true"));
        assertTrue(paths.contains("/category/cats?" + PKG));
        // Four of five ads, then 女生 first for a female user, 男生, 标签, each after a spacer,
        // and a bottom spacer; a category with no books is left out, a tag is not.
        assertEquals("1111234234234 女生", rows(activity, 4));
        ViewGroup tabs = activity.findViewById(R.id.category_tabs);
        assertEquals("标签", ((TextView) tabs.getChildAt(2)).getText().toString());

        ListView list = activity.findViewById(R.id.category_list);
        // Counting in the type string, the groups run 4–6, 7–9 and 10–12; positions 8 and 11 are
        // the middle rows of the 男生 and 标签 groups.
        list.performItemClick(null, 8, 8);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("male 玄幻", next.getStringExtra("gender") + " " + next.getStringExtra("major"));
        list.performItemClick(null, 11, 11);
        assertEquals("热血", shadowOf(activity).getNextStartedActivity().getStringExtra("tag_name"));

        // The network copy was kept: with the server failing, the page comes from the cache.
        await(() -> CacheUtils.readObject("v2_category_statics") != null);
        // Logged out, there is no genderFlag, which is why the cached rows put 男生 first below.
        UserSession.getInstance().markLogin(null);
        home = null;
        // Leaving and returning to the tab makes the page load again.
        activity.getTabManager().select(0);
        activity.getTabManager().select(1);
        // The shelf tab shown in between asks for its own recommendations.
        await(() -> page(activity).getPageState() == 2 && paths.stream().filter(path -> path.startsWith("/category")).count() == 4);
        assertEquals("1111234234234 男生", rows(activity, 4));
    }

    @Test
    public void failuresShowTheirStates() throws Exception {
        // The home request gets 500, while the index request still gets CATS.
        HomeActivity activity = openTab(null);
        await(() -> page(activity).getPageState() == 3 && paths.size() == 2);
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", text(activity, R.id.category_state));

        home = "{'ok':false}";
        // Tapping the state view retries only the home request, so the count reaches 3, not 4.
        activity.findViewById(R.id.category_state).performClick();
        await(() -> page(activity).getPageState() == 1 && paths.size() == 3);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无内容", text(activity, R.id.category_state));
    }
}
