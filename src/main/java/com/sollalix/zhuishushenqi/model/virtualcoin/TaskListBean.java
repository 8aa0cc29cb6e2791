/*
 * Each Task is read-only; a reply without tasks leaves the list null rather than empty.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

import java.util.List;

/** The welfare tasks: each one's action, whether it is done, and the reading time it counts. */
public class TaskListBean {
    private boolean ok;
    private List<Task> tasks;

    public boolean isOk() {
        return ok;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        private String action;
        private boolean finished;
        /**
         * A long rather than an int, with no unit fixed here; it is 0 when the reply gives no time
         * for the task.
         */
        private long elapsedTime;

        public String getAction() {
            return action;
        }

        public boolean isFinished() {
            return finished;
        }

        public long getElapsedTime() {
            return elapsedTime;
        }
    }
}
