/*
 * One queued icon load: an array index and the target to notify.
 */
package com.mivorio.dev288282.app273859;

final class IconRequest {
    public int iconId;
    public ImageTarget target;
    final IconLoader owner;

    IconRequest(IconLoader loader) {
        owner = loader;
    }
}
