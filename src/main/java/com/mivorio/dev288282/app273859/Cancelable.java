/*
 * Something that can be canceled, where the flag says whether work already running may be
 * interrupted.
 */
package com.mivorio.dev288282.app273859;

public interface Cancelable {

    boolean cancel(boolean mayInterruptIfRunning);

}
