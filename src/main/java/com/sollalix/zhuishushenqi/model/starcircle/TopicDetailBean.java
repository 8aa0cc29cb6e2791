/*
 * Nests the topic under data, with the author held in a separate User bean that data points to;
 * every field is read-only and null when missing.
 */
package com.sollalix.zhuishushenqi.model.starcircle;

import com.sollalix.zhuishushenqi.model.Root;

/** A community topic: its text, its video if it has one, its author and the book it is about. */
public class TopicDetailBean extends Root {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String title;
        private String description;
        private String video;
        /**
         * The book is a bare string, not a nested book object.
         */
        private String book;
        private User user;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getVideo() {
            return video;
        }

        public String getBook() {
            return book;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Declared beside DataBean, not inside it; DataBean.getUser returns it, and it is null when
     * the topic carries no user.
     */
    public static class User {
        private String avatar;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getUserId() {
            return userId;
        }
    }
}
