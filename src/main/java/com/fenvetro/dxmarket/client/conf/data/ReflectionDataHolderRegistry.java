/*
 * Creates holders by reflection through a public constructor that takes only the
 * DXMarketApplication this registry was built with.
 */
package com.fenvetro.dxmarket.client.conf.data;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;

import java.lang.reflect.Constructor;

public class ReflectionDataHolderRegistry extends DataHolderRegistry {

    private final DXMarketApplication application;

    public ReflectionDataHolderRegistry(DXMarketApplication application) {
        this.application = application;
    }

    protected DXMarketApplication getApplication() {
        return application;
    }

    @Override
    protected DataHolder createHolder(Class<? extends DataHolder> cls) {
        // Any failure is logged, together with its cause when there is one, and rethrown as
        // IllegalStateException. Failures include a class without that public constructor, an
        // abstract class, or an exception inside the constructor (reported as the cause). So
        // createHolder here never returns null.
        try {
            Constructor<? extends DataHolder> ctor = cls.getConstructor(DXMarketApplication.class);
            return ctor.newInstance(application);
        } catch (Exception e) {
            Log.e("DXM", e.getMessage(), e);
            Throwable cause = e.getCause();
            if (cause != null) {
                Log.e("DXM", cause.getMessage(), cause);
            }
            throw new IllegalStateException(e);
        }
    }

}
