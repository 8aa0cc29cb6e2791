/*
 * Gives every deep link one entry point, handle, which fills linkData from the Intent in
 * parseIntent and then acts in handleLink. Subclasses supply both steps and share the one LinkData
 * instance.
 */
package com.android.zhuishushenqi.deeplink;

import android.app.Activity;

/** A deep link: what it asks for is read from its Intent, then the screen it names is opened. */
public abstract class DeepLinkBase {
    /**
     * Created once for each link object and never replaced, so a second handle call reuses the
     * same fields and overwrites them.
     */
    protected final LinkData linkData = new LinkData();

    protected abstract void parseIntent();

    protected abstract void handleLink(Activity activity);

    /**
     * parseIntent runs first so that handleLink sees the fields it has just set.
     */
    public void handle(Activity activity) {
        parseIntent();
        handleLink(activity);
    }

    /** What a deep link carries. */
    public static class LinkData {
        private String intentType;
        private String functionName;
        private String param;
        private String promoteId;
        private String type;
        private String title;
        private String icon;

        public void setIntentType(String intentType) {
            this.intentType = intentType;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getPromoteId() {
            return promoteId;
        }

        public void setPromoteId(String promoteId) {
            this.promoteId = promoteId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
