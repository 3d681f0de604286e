/*
 * Callback with a single no-argument method, invoked when some work completes.
 */
package com.mivorio.dev288282.app273859;

public interface Callback {
    public void onComplete();
}
