/*
 * Checks that IntegralWallTaskLoader skips the task-list request without a login. The first fetch
 * runs logged out and the second after ReaderServer.login. Only one request may reach the server,
 * carrying the token and the second call's app version, and reset in tearDown clears ReaderServer
 * for the next test.
 */
package com.sollalix.zhuishushenqi.x5webview;

import static org.junit.Assert.assertTrue;

import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The integral wall's task list: asked for only with a login. */
@RunWith(RobolectricTestRunner.class)
public class IntegralWallTaskLoaderTest {
    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
    }

    @Test
    public void theTaskListIsAskedForWithALogin() throws Exception {
        ReaderServer.serve("/integralWall/taskList", "{\"ok\":true,\"data\":[{\"_id\":\"t1\",\"gold\":5}]}");
        IntegralWallTaskLoader.getInstance().fetchTaskList("1");
        ReaderServer.login();
        IntegralWallTaskLoader.getInstance().fetchTaskList("2");
        String path = ReaderServer.request("/integralWall/taskList").getPath();
        assertTrue(path, path.contains("token=T1") && path.contains("appVersion=2") && path.contains("platform=2")
                && path.contains("channel=official") && path.contains("version=1"));
        // A count of 1 shows that the logged-out call sent nothing.
        assertTrue(ReaderServer.REQUESTS.size() == 1);
    }
}
