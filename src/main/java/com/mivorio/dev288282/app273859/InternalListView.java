/*
 * ListView that hands empty-view handling to its owning PullToRefreshListView. Its setEmptyView
 * forwards there, and applyEmptyView, from EmptyViewAccessor, reaches ListView's own setEmptyView.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class InternalListView
        extends ListView implements EmptyViewAccessor
{
    final PullToRefreshListView refreshView;

    public InternalListView(PullToRefreshListView rv, Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.refreshView = rv;
    }

    /**
     * Overridden only to widen the inherited protected method to public; it returns the superclass
     * result unchanged.
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyView(View emptyView)
    {
        this.refreshView.setEmptyView(emptyView);
    }

    @Override
    public void applyEmptyView(View emptyView)
    {
        super.setEmptyView(emptyView);
    }
}
