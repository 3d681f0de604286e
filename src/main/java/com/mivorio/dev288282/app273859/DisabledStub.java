/*
 * AdPanel variant with everything switched off: it reports itself disabled and has no layout or
 * stub id (both zero). Each show, inflate or animated show call returns false without touching the
 * activity or views.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledStub extends AdPanel {
    @Override
    public final boolean show(Activity act) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final int getStubId() {
        return 0;
    }

    @Override
    protected final boolean onInflated(Activity act, View snapHolder) {
        return false;
    }

    @Override
    public final boolean showAnimated(Activity act, ViewGroup container, AdRequestOptions options) {
        return false;
    }
}
