package com.mivorio.dev288282.app273859;

/**
 * Task cancelation callback.
 */
public interface CancelableHandle extends Cancelable {

}
