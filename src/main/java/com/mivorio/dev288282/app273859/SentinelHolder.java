/*
 * Creates the one shared Sentinel when this class is first loaded.
 */
package com.mivorio.dev288282.app273859;

final class SentinelHolder {
    public static final Sentinel sentinel = new Sentinel();
}
