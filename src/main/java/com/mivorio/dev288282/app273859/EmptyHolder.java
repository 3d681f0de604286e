/*
 * Final class with no members; it carries no state or behaviour.
 */
package com.mivorio.dev288282.app273859;

public final class EmptyHolder
{
}
