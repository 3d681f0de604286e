package com.mivorio.dev288282.app273859;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface MarkerInterface
{
    // No members
}
