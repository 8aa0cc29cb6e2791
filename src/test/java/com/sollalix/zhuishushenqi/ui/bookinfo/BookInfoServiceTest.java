/*
 * Checks that BookInfoService turns the served detail config into the shared BookInfoViewConfig,
 * and that loadRelateBooks asks for a book's recommendations with its position and login. The load
 * helper serves a config reply through the ReaderServer stub before it triggers the asynchronous
 * load, so each assertion waits for the config to change. The config belongs to the service
 * singleton and outlives each test, so tearDown shows every module again before it resets the
 * stub.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BookInfoViewConfig;
import com.sollalix.zhuishushenqi.model.RelateBookRoot;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page's layout config and its related books. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoServiceTest {
    @After
    public void tearDown() throws Exception {
        // Without this, modules hidden by one test would still be hidden when the next test
        // starts.
        BookInfoService.getInstance().getViewConfig().showAll();
        ReaderServer.reset();
    }

    private static void load(String modules) {
        // Only the modules array varies between calls, so callers pass just that JSON fragment.
        serve("/bookdetail/config", "{\"ok\":true,\"data\":{\"basicStyle\":\"s\",\"modules\":" + modules + "}}");
        BookInfoService.getInstance().loadDetailConfig();
    }

    @Test
    public void theConfigShowsTheModulesTheServerNames() throws Exception {
        BookInfoViewConfig config = BookInfoService.getInstance().getViewConfig();
        config.showAll();
        // The null entry and the unknown alias sit among the known ones. Loading is asynchronous,
        // so the await on bookdata being hidden marks when the reply has been applied.
        load("[null,{\"alias\":\"catalog\"},{\"alias\":\"unknown\"},{\"alias\":\"booklist\"}]");
        await(() -> !config.isShown("bookdata"));
        assertTrue(config.isShown("catalog") && config.isShown("booklist"));
        assertTrue(request("/bookdetail/config").getPath().endsWith("?packageName=com.android.sys.ctsttxs"));

        // An empty modules list hides every module, including ones the previous load showed.
        load("[]");
        await(() -> !config.isShown("catalog"));
        assertFalse(config.isShown("booklist"));
    }

    @Test
    public void relatedBooksAreAskedForWithTheirPosition() throws Exception {
        ReaderServer.login();
        serve("/book/bk1/recommend", "{\"ok\":true}");
        CompletableFuture<Object> result = new CompletableFuture<>();
        // Both callbacks complete the same future, so the await ends on either outcome and the
        // cast below tells which one arrived.
        BookInfoService.loadRelateBooks("bk1", "3", new ResponseCallback<RelateBookRoot>() {
            @Override
            public void onSuccess(RelateBookRoot root) {
                result.complete(root);
            }

            @Override
            public void onFailure(HttpError error) {
                result.complete(error);
            }
        });
        await(result::isDone);
        assertTrue(((RelateBookRoot) result.get()).isOk());
        String path = request("/book/bk1/recommend").getPath();
        // T1 and U1 are the token and user id that ReaderServer.login sets up.
        assertTrue(path, path.contains("position=3") && path.contains("token=T1") && path.contains("userid=U1")
                && path.contains("packageName=com.android.sys.ctsttxs"));
    }
}
