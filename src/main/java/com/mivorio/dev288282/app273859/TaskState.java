package com.mivorio.dev288282.app273859;

/**
 * State of a playlist file read or write, or of a playlist expansion.
 */
enum TaskState {
    PENDING,
    RUNNING,
    DONE,
    ERROR,
    CANCELLED
}
