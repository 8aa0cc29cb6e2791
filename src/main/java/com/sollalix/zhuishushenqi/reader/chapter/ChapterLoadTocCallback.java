/*
 * Toc response callback with two switches: registerHost also caches the toc in ChapterHostRouter,
 * and loadChapters continues the reader's opening flow with manager.batchFreeBuy(true) and reports
 * failures to the load listener. In between it copies the toc, its source tag and its cbid into
 * the manager, recomputes the chapter state and saves the toc.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.api.host.ChapterHostRouter;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.Toc;

/**
 * Takes a fetched table of contents: the manager's toc, its chapter links and the cache. When the
 * reader waits for it (loadChapters), the free chapters' keys are fetched next, which then loads
 * the chapter; a failure is reported to the load listener.
 */
class ChapterLoadTocCallback implements ResponseCallback<Toc> {
    private final ChapterManager manager;
    private final boolean loadChapters;
    private final boolean registerHost;

    ChapterLoadTocCallback(ChapterManager manager, boolean loadChapters, boolean registerHost) {
        this.manager = manager;
        this.loadChapters = loadChapters;
        this.registerHost = registerHost;
    }

    @Override
    public void onSuccess(Toc toc) {
        // A null toc, a null chapter array and an empty one are all treated as failure through
        // onFailure, with code "200".
        if (toc == null || toc.getChapters() == null || toc.getChapters().length == 0) {
            onFailure(new HttpError("200", "目录为空"));
            return;
        }
        if (registerHost) {
            ChapterHostRouter.getInstance().cacheToc(toc);
        }
        // These fields are assigned before updateChapterState and saveToc run.
        manager.toc = toc;
        manager.sourceTag = toc.getEnSource();
        manager.cbid = toc.getCbid();
        manager.updateChapterState();
        manager.saveToc(toc);
        if (loadChapters) {
            manager.batchFreeBuy(true);
        }
    }

    @Override
    public void onFailure(HttpError error) {
        // Without loadChapters a failure stays silent, as no reader is waiting on this toc.
        if (loadChapters && manager.loadListener != null) {
            manager.loadListener.onLoadFailed("章节目录获取失败 " + error.getCode() + ":" + error.getMessage());
        }
    }
}
