/*
 * A base whose constructor makes subclasses set up their API.
 */
package com.android.zhuishushenqi.base;

import com.android.base.api.BaseApi;

/** A manager with an API service, which the subclass sets up in initApi when it is made. */
public abstract class BaseManager {
    private final BaseApi service = new BaseApi();

    /**
     * initApi runs here, before any subclass field initialisers, so it must not rely on them;
     * service is already set by this point.
     */
    protected BaseManager() {
        initApi();
    }

    protected abstract void initApi();

    public Object getService() {
        return service;
    }
}
