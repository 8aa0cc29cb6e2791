/*
 * Wraps a success flag and a result holding a daily cap across all scenes plus one
 * ScenePopupConfig for each named scene.
 */
package com.sollalix.zhuishushenqi.model.scenepopup;

/** The server's scene popup settings (GET /activity/popup/scenes/init). */
public class ScenePopupConfigModel {
    private boolean success;
    private ScenePopupConfigResult result;

    public boolean isSuccess() {
        return success;
    }

    public ScenePopupConfigResult getResult() {
        return result;
    }

    /** The settings of each scene; a scene left out has none. */
    public static class ScenePopupConfigResult {
        /** Before the server answers: no scene is set up. */
        public static final ScenePopupConfigResult DEFAULT = new ScenePopupConfigResult();
        /**
         * For DEFAULT this is 0 and every scene config below is null, because it is built with the
         * default constructor and has no setters that could change it.
         */
        private int maxNumScenesEveryDay;
        /**
         * Each scene is a separate field, so adding a scene takes a new field, a new getter and a
         * matching key in the reply.
         */
        private ScenePopupConfig searchNoAddBook;
        private ScenePopupConfig searchListClickNoConversion;
        private ScenePopupConfig payNoBuy;
        private ScenePopupConfig exitApp;
        private ScenePopupConfig chargeUser;
        private ScenePopupConfig bookCityFiveNoClick;
        private ScenePopupConfig bookCityDownNoClick;

        public int getMaxNumScenesEveryDay() {
            return maxNumScenesEveryDay;
        }

        public ScenePopupConfig getSearchNoAddBook() {
            return searchNoAddBook;
        }

        public ScenePopupConfig getSearchListClickNoConversion() {
            return searchListClickNoConversion;
        }

        public ScenePopupConfig getPayNoBuy() {
            return payNoBuy;
        }

        public ScenePopupConfig getExitApp() {
            return exitApp;
        }

        public ScenePopupConfig getChargeUser() {
            return chargeUser;
        }

        public ScenePopupConfig getBookCityFiveNoClick() {
            return bookCityFiveNoClick;
        }

        public ScenePopupConfig getBookCityDownNoClick() {
            return bookCityDownNoClick;
        }
    }
}
