// Stand-in for the zssq analysis SDK's exposure bean, which no registry serves: the page and the
// module an action was taken on.
package com.zssq.analysis.sensors.model;

public class H5BookExposureBean {
    private final String page;
    private final String module;

    public H5BookExposureBean(String page, String module) {
        this.page = page;
        this.module = module;
    }
}
