/*
 * Runs the owner's task, then reposts itself after the owner's interval, repeating until the task
 * is null.
 */
package com.mivorio.dev288282.app273859;

final class RepeatRunnable implements Runnable {

    final RepeatingTask owner;

    RepeatRunnable(RepeatingTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.task != null) {
            owner.task.run();
            owner.handler.postDelayed(owner.repeater, owner.intervalMillis);
        }
    }

}
