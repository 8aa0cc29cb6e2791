/*
 * A singleton whose onMilestone logs whatever chapter count it is given, e.g. onMilestone(100)
 * logs "read 100 chapters"; the caller decides when a count is a milestone.
 */
package com.sollalix.zhuishushenqi.reader;

import com.sollalix.zhuishushenqi.util.Logger;

/** Every hundredth chapter read is a milestone; the milestone reward is not in this build, so it is logged. */
public class ChapterMilestoneManager {
    private static final ChapterMilestoneManager INSTANCE = new ChapterMilestoneManager();

    public static ChapterMilestoneManager getInstance() {
        return INSTANCE;
    }

    public void onMilestone(int chapters) {
        Logger.info("ChapterMilestone", "read " + chapters + " chapters");
    }
}
