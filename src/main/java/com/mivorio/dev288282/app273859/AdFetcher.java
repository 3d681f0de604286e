package com.mivorio.dev288282.app273859;

/**
 * The source of an ad that failed to load, as AdLoadException names it. Nothing else uses it.
 */
public interface AdFetcher {
}
