/*
 * Helpers shared by the login tests. answer installs a MockWebServer dispatcher keyed by path and
 * routes HttpRequest connections to that server. next reads back the recorded requests, and until
 * pumps the main looper while answers arrive. weChatAnswers plays WeChat's authorisation reply
 * into WXEntryActivity, and reset restores the server, the connection factory and the login state.
 * A test calls answer before the action it checks and reset when it ends.
 */
package com.android.zhuishushenqi.module.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.sys.ctsttxs.wxapi.WXEntryActivity;
import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.module.login.agreement.LoginEntryHolder;
import com.android.zhuishushenqi.module.logout.LastLoginInfo;
import com.android.zhuishushenqi.net.TestServer;
import com.github.kevinsawicki.http.HttpRequest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The login tests' server answers and waits, and the login state they reset. */
public final class LoginTestSupport {
    public static final String OK = "{\"ok\":true}";
    /**
     * Login answer with token T1 and user u1, and an empty avatar.
     */
    public static final String ACCOUNT = "{\"ok\":true,\"token\":\"T1\",\"user\":{\"id\":\"u1\",\"nickname\":\"书友\",\"fullAvatar\":\"\"}}";
    public static final String BALANCE = "{\"ok\":true,\"isMonthly\":true,\"monthly\":1900000000,\"balance\":300,\"voucherBalance\":50,\"vipStatus\":\"vip\"}";

    /**
     * The server answers each path with its body, any other path with 404 (a login also reloads the
     * book-detail config). Every request goes to the test server, whatever host it names.
     */
    public static void answer(String... pathsAndBodies) {
        // The server must exist before its dispatcher is replaced below.
        TestServer.init();
        final Map<String, String> bodies = new HashMap<>();
        // The arguments come in path/body pairs; i + 1 < length drops an odd trailing path. With
        // three arguments only the first pair is used. A repeated path keeps its last body.
        for (int i = 0; i + 1 < pathsAndBodies.length; i += 2) {
            bodies.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        TestServer.SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the encoded path is matched and the query is ignored, so "/a?x=1" is
                // answered by the key "/a".
                String body = bodies.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                // Scheme, host and port are replaced, while getFile keeps the path and query. An
                // https URL is therefore sent as plain http to the test server.
                return (HttpURLConnection) new URL("http", TestServer.SERVER.getHostName(), TestServer.SERVER.getPort(),
                        url.getFile()).openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                // The proxy is ignored, so proxied connections also go to the test server.
                return create(url);
            }
        });
    }

    /** The next request to the path, as "METHOD path?query body"; requests to other paths are passed over. */
    public static String next(String path) throws InterruptedException {
        // Requests to other paths are taken off the server's queue and lost. A later next for one
        // of those paths will not see them.
        while (true) {
            // takeRequest gives null after 30 seconds with no request, which fails the
            // assertNotNull with the path in its message.
            RecordedRequest request = TestServer.SERVER.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull("no request to " + path, request);
            if (request.getRequestUrl().encodedPath().equals(path)) {
                // A GET has an empty body, so its string ends in a space after the query.
                return request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8();
            }
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from HttpClient's threads). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 30-second limit. Each round runs the tasks posted to the main looper, then sleeps 10 ms
        // so background threads can post their answers.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition that turns true at the
        // deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * WeChat answers an authorisation (code CODE, open id OID): the answer, made with the OpenSDK's
     * toBundle and sent through its channel as WeChat sends it, starts the app's exported WXEntryActivity.
     */
    public static void weChatAnswers(int errCode, String errStr) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.code = "CODE";
        resp.openId = "OID";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // toBundle writes the response's fields into the bundle that is sent.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        // The app's own package is the target, so the send starts one of the app's activities,
        // caught below by the shadow.
        args.targetPkgName = app.getPackageName();
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The activity must be exported for a start coming from outside the app to reach it.
        assertTrue(app.getPackageManager().getActivityInfo(answer.getComponent(), 0).exported);
        // WXEntryActivity handles the reply during setup and finishes straight away.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    public static void reset() throws InterruptedException {
        TestServer.reset();
        // A null factory puts HttpRequest back on its default connections after answer replaced
        // them.
        HttpRequest.setConnectionFactory(null);
        UserSession.getInstance().markLogin(null);
        LoginEntryHolder.clear();
        LoginService.getInstance().setLoginType(0);
        LastLoginInfo.loginType = 0;
    }
}
