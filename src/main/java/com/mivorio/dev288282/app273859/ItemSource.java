package com.mivorio.dev288282.app273859;

/**
 * The owner of an ItemInfo.
 */
interface ItemSource {
}
