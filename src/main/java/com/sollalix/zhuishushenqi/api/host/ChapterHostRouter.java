/*
 * A singleton whose processUrl returns ApiHosts' main host for every key, whose error record only
 * writes a warning log, and which keeps the last Toc passed to cacheToc.
 */
package com.sollalix.zhuishushenqi.api.host;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.Toc;
import com.sollalix.zhuishushenqi.util.Logger;

/** Picks the host of chapter contents and remembers the last table of contents and host errors. */
public class ChapterHostRouter {
    private static final ChapterHostRouter INSTANCE = new ChapterHostRouter();
    /**
     * Replaced by each cacheToc call.
     */
    private Toc toc;

    public static ChapterHostRouter getInstance() {
        return INSTANCE;
    }

    public String processUrl(String hostKey) {
        return ApiHosts.getHost();
    }

    public void recordHostError(String code, String host) {
        Logger.warn("ChapterHostRouter", "chapter host " + host + " answered " + code);
    }

    public void cacheToc(Toc toc) {
        this.toc = toc;
    }
}
