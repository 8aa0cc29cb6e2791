/*
 * Robolectric tests that drive the book-help activities against the stub server. Each test first
 * registers canned bodies with answer, because every page sends its first request while open()
 * runs setup. It then opens a page through the page's createIntent and waits with await until the
 * views change. It checks what the user sees (rows, text, buttons, toasts) and the exact request
 * line the page sent. Calling answer() with no pairs makes the following requests fail, which the
 * failure rows and toasts asserted after it show. ReaderServer state is shared within a test and
 * cleared after each.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import static com.android.zhuishushenqi.base.PageTestSupport.answer;
import static com.android.zhuishushenqi.base.PageTestSupport.button;
import static com.android.zhuishushenqi.base.PageTestSupport.click;
import static com.android.zhuishushenqi.base.PageTestSupport.longTap;
import static com.android.zhuishushenqi.base.PageTestSupport.request;
import static com.android.zhuishushenqi.base.PageTestSupport.rows;
import static com.android.zhuishushenqi.base.PageTestSupport.tap;
import static com.android.zhuishushenqi.base.PageTestSupport.text;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.module.unreachedbook.UnreachedBookActivity;
import com.sollalix.zhuishushenqi.event.BookSelectEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.newbookhelp.AddBookSearchActivity;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The book-help pages (questions, a question, an answer, search, picking a book) against the server. */
@RunWith(RobolectricTestRunner.class)
public class BookHelpPagesTest {
    /**
     * Query suffix the app puts at the end of many GET requests, so full request lines are
     * compared with it appended.
     */
    private static final String PKG = "packageName=com.android.sys.ctsttxs";
    /**
     * Canned body for answer a1, which BookHelpCommentActivity loads as soon as it opens. It is
     * shared by the three comment-page tests.
     */
    private static final String ANSWER = "{'ok':true,'answer':{'_id':'a1','content':'回答正文'}}";

    @After
    public void tearDown() throws Exception {
        // Canned answers and recorded requests are static server state, so without this reset one
        // test's bodies would answer the next test.
        ReaderServer.reset();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first network calls
        // are already in flight when the page is returned.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    private static Intent next() {
        // Each call removes one started intent from the application's shadow queue. The calls must
        // therefore follow the order in which pages were started, and a call returns null once
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so equals and contains checks
        // fail without throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static BookHelpCommentActivity answerPage() {
        // Answer a1 under question q1, matching the "/bookAid/answer/a1…" and
        // "/bookAid/question/q1/follow" paths the comment tests answer.
        return open(BookHelpCommentActivity.class, BookHelpCommentActivity.createIntent(RuntimeEnvironment.getApplication(), "a1", "q1"));
    }

    @Test
    public void theBookPageLeadsToItsQuestionsAndToABookOutsideTheLibrary() throws Exception {
        // Nothing is answered, so the book page's own loads fail. Child 5 is still awaited before
        // it is clicked.
        answer();
        NewBookInfoActivity book = open(NewBookInfoActivity.class, NewBookInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "bk9"));
        // The children are found by position under the content root's first child, so reordering
        // the book page's layout breaks indexes 4 and 5.
        ViewGroup page = (ViewGroup) ((ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
        // Child 4 opens the book's question list and passes the id as the book_id extra.
        page.getChildAt(4).performClick();
        assertEquals("bk9", next().getStringExtra("book_id"));
        // Child 5 is not clickable until it becomes visible after the page has loaded, hence the
        // wait.
        await(() -> page.getChildAt(5).getVisibility() == View.VISIBLE);
        page.getChildAt(5).performClick();
        Intent unreached = next();
        assertEquals(UnreachedBookActivity.class.getName(), unreached.getComponent().getClassName());
        assertEquals("bk9", unreached.getStringExtra("book_id"));
    }

    @Test
    public void aBooksQuestionsComePageByPageThenTheInvitedOnes() throws Exception {
        login();
        // The same body answers every page, so "加载更多" appends the same two questions again: 2 rows
        // become 4.
        answer("/bookAid/questions", "{'ok':true,'questions':[{'_id':'q1','title':'求推荐'},{'_id':'q2','title':'类似的书'}]}");
        BookHelpQuestionActivity page = open(BookHelpQuestionActivity.class,
                BookHelpQuestionActivity.createIntent(RuntimeEnvironment.getApplication(), "bk1"));
        await(() -> rows(page).size() == 2);
        // The first page starts at offset 0 and sorts by updated. No token is sent here even
        // though the user is logged in.
        assertEquals("GET /bookAid/questions?book=bk1&sort=updated&start=0&" + PKG, request("GET /bookAid/questions"));
        click(page, "加载更多");
        await(() -> rows(page).size() == 4);
        // The offset is the number of rows already shown: two loaded rows give start=2.
        assertTrue(request("GET /bookAid/questions", 2).contains("&start=2&"));
        tap(page, 0);
        assertEquals("q1", next().getStringExtra("question_id"));

        // An empty invite list with a msg shows the empty row and toasts the msg.
        answer("/bookAid/questions/invite", "{'ok':true,'questions':[],'msg':'暂无邀请'}");
        click(page, "邀请我回答");
        await(() -> rows(page).equals(Collections.singletonList("还没有问题")));
        assertEquals("暂无邀请", toast());
        // Unlike the question list, the invite request carries the logged-in user U1 and token T1
        // and has no package suffix.
        assertEquals("GET /bookAid/questions/invite?book=bk1&user=U1&sort=updated&start=0&token=T1", request("GET /bookAid/questions/invite"));
        // With nothing answered, the invite reload fails and the list is replaced by the failure
        // row.
        answer();
        click(page, "邀请我回答");
        await(() -> rows(page).equals(Collections.singletonList("加载失败")));
    }

    @Test
    public void aBookWithNoQuestionsSaysSoWithNoToast() throws Exception {
        // The list is empty and has no msg, so only the empty row appears. Asserting zero toasts
        // pins down that the empty case alone does not toast.
        answer("/bookAid/questions", "{'ok':true,'questions':[]}");
        BookHelpQuestionActivity page = open(BookHelpQuestionActivity.class,
                BookHelpQuestionActivity.createIntent(RuntimeEnvironment.getApplication(), "bk1"));
        await(() -> rows(page).equals(Collections.singletonList("还没有问题")));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aQuestionWithItsAnswersIsFollowedUpVotedAndDeleted() throws Exception {
        login();
        answer("/bookAid/question/q1/answers", "{'ok':true,'answers':[{'_id':'a1','content':'看这本'}]}",
                "/bookAid/answer/a1/upvote", "{'ok':true}", "/bookAid/question/q1/follow", "{'ok':true}",
                "/bookAid/question/q1?", "{'ok':true,'question':{'title':'求推荐','bestAnswer':{'_id':'a1'}}}");
        BookHelpDetailActivity page = open(BookHelpDetailActivity.class,
                BookHelpDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "q1"));
        await(() -> rows(page).size() == 1);
        assertEquals("求推荐（已有最佳回答）", text(page));
        // Answer lists use tab=updated rather than sort, and put the token first.
        assertEquals("GET /bookAid/question/q1/answers?token=T1&tab=updated&start=0&" + PKG, request("GET /bookAid/question/q1/answers"));
        click(page, "加载更多");
        await(() -> rows(page).size() == 2);
        // One loaded answer gives the next page start=1, the same offset rule as the question
        // list.
        assertTrue(request("GET /bookAid/question/q1/answers", 2).contains("&start=1&"));
        // A long tap up-votes the tapped answer, and its row text gains "（已赞同）".
        longTap(page, 0);
        await(() -> rows(page).get(0).equals("看这本（已赞同）"));
        // Follow and unfollow both go to the one answered follow path, and the button label flips
        // each time.
        click(page, "关注");
        await(() -> button(page, "取消关注") != null);
        click(page, "取消关注");
        await(() -> button(page, "关注") != null);
        // A plain tap on an answer opens it, passing the id as answer_id.
        tap(page, 0);
        assertEquals("a1", next().getStringExtra("answer_id"));
        click(page, "删除");
        // The delete carries only the token. The page finishes once the delete succeeds.
        assertEquals("DELETE /bookAid/question/q1?token=T1", request("DELETE /bookAid/question/q1?"));
        await(page::isFinishing);
    }

    @Test
    public void aQuestionTheServerRefusesShowsItsMessage() throws Exception {
        login();
        // An ok:false answer with a msg puts the msg where the question title would be.
        answer("/bookAid/question/q1?", "{'ok':false,'msg':'问题已删除'}");
        BookHelpDetailActivity page = open(BookHelpDetailActivity.class,
                BookHelpDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "q1"));
        await(() -> "问题已删除".equals(text(page)));
    }

    @Test
    public void answerCommentsLoadPageAndRefreshFromTheFirstPageAfterPosting() throws Exception {
        login();
        // The hot comments fail: the listed ones still show.
        answer("/comments", "{'ok':true,'comments':[{'_id':'c1','content':'评论一'}],'next':'n2'}", "/bookAid/answer/a1?", ANSWER);
        BookHelpCommentActivity page = answerPage();
        await(() -> rows(page).equals(Collections.singletonList("评论一")));
        assertEquals("回答正文", text(page));
        assertEquals("GET /bookAid/answer/a1?token=T1&" + PKG, request("GET /bookAid/answer/a1?"));
        // The title counts the comments loaded: one comment gives "评论 1".
        assertEquals("评论 1", page.getTitle().toString());

        // A new body is answered for the next page. The load-more request sends the cursor n2 from
        // the previous answer, not an offset.
        answer("/comments", "{'ok':true,'comments':[{'_id':'c2','content':'评论二'}],'next':'n3'}");
        click(page, "加载更多");
        await(() -> rows(page).size() == 2);
        assertEquals("GET /bookAid/answer/a1/comments?token=T1&next=n2", request("GET /bookAid/answer/a1/comments"));

        // From here the hot comments are answered too, and the list comes back with an empty next,
        // which is what hides "加载更多" at the end.
        answer("/bestComments", "{'ok':true,'comments':[{'_id':'h1','content':'热评'}]}",
                "/comments", "{'ok':true,'comments':[{'_id':'c1','content':'评论一'}],'next':''}", "/comment", "{'ok':true}");
        // input is read straight from the page; the text must be set before "发表" is clicked.
        page.input.setText("写得好");
        click(page, "发表");
        // No comment is picked, so the post has no replyTo: only the content and the token.
        assertEquals("POST /bookAid/answer/a1/comment content=写得好&token=T1", request("POST /bookAid/answer/a1/comment"));
        await(() -> toast().equals("发布成功"));
        // A second later the list is loaded again from its first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh restarts the cursor with an empty next.
        assertEquals("GET /bookAid/answer/a1/comments?token=T1&next=", request("GET /bookAid/answer/a1/comments"));
        // Hot comments are listed before the ordinary ones: "热评" then "评论一".
        await(() -> rows(page).equals(Arrays.asList("热评", "评论一")));
        assertEquals(View.GONE, button(page, "加载更多").getVisibility());
    }

    @Test
    public void aPickedCommentIsRepliedToLikedAndDeleted() throws Exception {
        login();
        answer("/bookAid/comment/c1/like", "{'ok':true}", "/bookAid/comment/c1", "{'ok':true,'comment':{'_id':'c1','content':'评论一'}}",
                "/comments", "{'ok':true,'comments':[{'_id':'c1','content':'评论一'},{'_id':'c2','content':'评论二'}]}",
                "/comment", "{'ok':false,'code':'TOKEN_INVALID'}", "/bookAid/answer/a1?", ANSWER);
        BookHelpCommentActivity page = answerPage();
        await(() -> rows(page).size() == 2);
        // Tapping a comment picks it as the reply target, which the input's hint then shows as
        // "回复：" plus that comment's text.
        tap(page, 0);
        await(() -> "回复：评论一".equals(String.valueOf(page.input.getHint())));
        page.input.setText("同意");
        click(page, "发表");
        // The picked comment adds replyTo=c1 between the content and the token.
        assertEquals("POST /bookAid/answer/a1/comment content=同意&replyTo=c1&token=T1", request("POST /bookAid/answer/a1/comment"));
        await(() -> toast().equals("登录已过期，请重新登录"));
        // "点赞" likes the picked comment, and its row gains "（已赞）".
        click(page, "点赞");
        await(() -> rows(page).get(0).equals("评论一（已赞）"));
        // The first delete meets no answer, fails with a toast and leaves the rows as they were.
        // Only the second, answered delete removes c1 and leaves c2.
        answer();
        click(page, "删除");
        await(() -> toast().equals("删除失败"));
        answer("/bookAid/comment/c1", "{'ok':true}");
        click(page, "删除");
        await(() -> rows(page).equals(Collections.singletonList("评论二")));
        assertEquals("DELETE /bookAid/comment/c1?token=T1", request("DELETE /bookAid/comment/c1"));
    }

    @Test
    public void fromTheAnswerTheQuestionIsFollowedAndTheAnswerUpVotedAndDeleted() throws Exception {
        login();
        // The answer page's own buttons toggle following the question and up-vote the answer.
        // Deleting the answer finishes the page.
        answer("/bookAid/question/q1/follow", "{'ok':true}", "/bookAid/answer/a1/upvote", "{'ok':true}", "/bookAid/answer/a1?", ANSWER);
        BookHelpCommentActivity page = answerPage();
        click(page, "关注问题");
        await(() -> button(page, "取消关注") != null);
        click(page, "取消关注");
        await(() -> button(page, "关注问题") != null);
        click(page, "赞同回答");
        // After up-voting, the button reads "已赞同" instead of "赞同回答".
        await(() -> button(page, "已赞同") != null);
        click(page, "删除回答");
        assertEquals("DELETE /bookAid/answer/a1?token=T1", request("DELETE /bookAid/answer/a1"));
        await(page::isFinishing);
    }

    @Test
    public void searchSuggestsFindsPagesAndKeepsTheRecentWords() throws Exception {
        // Typing alone fetches suggestions; "搜索" fetches results. The two use different paths, so
        // both are answered up front.
        answer("/bookAid/question/suggest", "{'ok':true,'questions':[{'_id':'q3','title':'有什么好看的仙侠'}]}",
                "/bookAid/questions", "{'ok':true,'questions':[{'_id':'q4','title':'仙侠推荐'}]}");
        BookHelpSearchActivity page = open(BookHelpSearchActivity.class, intent(BookHelpSearchActivity.class));
        assertEquals("", text(page));
        page.input.setText("仙侠");
        // Setting the input text is enough to bring up the suggestion row, with no click.
        await(() -> rows(page).equals(Collections.singletonList("有什么好看的仙侠")));
        click(page, "搜索");
        await(() -> rows(page).equals(Collections.singletonList("仙侠推荐")));
        // Search pages are numbered from 1 with page=, unlike the offset-based start= of the other
        // lists.
        assertEquals("GET /bookAid/questions?tab=search&term=仙侠&sort=updated&page=1&" + PKG, request("GET /bookAid/questions"));
        // After a search the page text shows the recent words, prefixed "最近搜索：".
        assertEquals("最近搜索：仙侠", text(page));
        click(page, "加载更多");
        await(() -> rows(page).size() == 2);
        // Load more asks for page=2 and appends the same canned question, so there are 2 rows.
        assertTrue(request("GET /bookAid/questions", 2).contains("&page=2&"));
        // The next search finds nothing and shows the not-found row.
        answer("/bookAid/questions", "{'ok':true,'questions':[]}");
        click(page, "搜索");
        await(() -> rows(page).equals(Collections.singletonList("没有找到相关问题")));

        // A new instance still shows the word, so recent searches outlive the activity.
        BookHelpSearchActivity again = open(BookHelpSearchActivity.class, intent(BookHelpSearchActivity.class));
        assertEquals("最近搜索：仙侠", text(again));
        click(again, "清空历史");
        // After "清空历史", yet another instance shows no history.
        assertEquals("", text(open(BookHelpSearchActivity.class, intent(BookHelpSearchActivity.class))));
    }

    @Test
    public void aBookPickedFromTheShelfOrTheSearchIsFetched() throws Exception {
        BookInfo book = new BookInfo();
        book.setId("bk1");
        book.setTitle("书名");
        // The book is put on the read-record shelf so the picker lists it. Its row is found by
        // title because its position is not fixed.
        BookReadRecordHelper.getInstance().create(book);
        answer("/book/crypto/bk1", "{'ok':true,'_id':'bk1','title':'书名'}");
        BookHelpBookInfoActivity page = open(BookHelpBookInfoActivity.class, intent(BookHelpBookInfoActivity.class));
        int row = rows(page).indexOf("书名");
        tap(page, row);
        // Picking a shelf book fetches it and shows "已选：" plus its title.
        await(() -> "已选：书名".equals(text(page)));
        // The book request carries a t= parameter first and ends with useNewCat=true and the
        // package suffix.
        assertTrue(request("GET /book/crypto/bk1?t=").endsWith("&useNewCat=true&" + PKG));
        // With nothing answered, picking the book again gets a 404, whose code appears in the
        // toast, and the title stays "选择书籍".
        answer();
        tap(page, row);
        await(() -> toast().contains("404"));
        assertEquals("选择书籍", page.getTitle().toString());

        // A book picked in the add-book search.
        click(page, "搜索书籍");
        // The search button opens AddBookSearchActivity. Its choice comes back as a
        // BookSelectEvent on the bus, not as an activity result.
        assertEquals(AddBookSearchActivity.class.getName(), next().getComponent().getClassName());
        answer("/book/crypto/bk2", "{'ok':true,'_id':'bk2','title':'书二'}");
        BusProvider.getInstance().post(new BookSelectEvent("bk2"));
        await(() -> "已选：书二".equals(text(page)));
    }
}
