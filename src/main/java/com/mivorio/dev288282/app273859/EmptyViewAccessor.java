package com.mivorio.dev288282.app273859;

import android.view.View;

/**
 * Lets a pull-to-refresh wrapper reach the empty-view handling of the view it wraps.
 */
interface EmptyViewAccessor
{
   void applyEmptyView(View emptyView);
}
