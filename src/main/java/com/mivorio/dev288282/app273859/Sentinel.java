package com.mivorio.dev288282.app273859;

public final class Sentinel {
    /**
     * Instances come only from this package.
     */
    Sentinel() {
    }
}
