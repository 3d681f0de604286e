/*
 * Pages fragments from cursor rows; each operation moves the shared cursor to the page's position
 * before reading it, so getFragment sees the row for that page. Fragments created by
 * instantiateItem are remembered with their row's _id, and getItemPosition maps that id through
 * positionIdMap to a new position, or POSITION_NONE. Without a cursor the adapter reports no
 * pages.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Basic structure for a FragmentPagerAdapter used to display pages based
 * on a cursor.
 */
public abstract class CursorPagerAdapter extends FragmentPagerAdapter {
    protected Context context;
    protected Cursor cursor;
    protected boolean cursorValid;
    protected int idColumn;
    protected SparseIntArray positionIdMap;
    /**
     * Keys are fragment objects, values their row ids as Integer.
     */
    protected HashMap fragmentPositions = new HashMap();

    /**
     * @param cursor The cursor from which to get the data.
     */
    public CursorPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm);
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        cursorValid = cursorPresent;
        this.context = context;
        // Throws when a present cursor has no _id column.
        idColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// Forget the fragment before the base class detaches it, so the map holds only live pages.
    	fragmentPositions.remove(object);
    	
    	super.destroyItem(container, position, object);
    }
    
    @Override
    public int getCount() {
        int result = cursorValid ? cursor.getCount() : 0;
        return result;
    }

    /**
     * Returns a fragment for the row the cursor is currently positioned at.
     */
    public abstract Fragment getFragment(Cursor cursor);
    
    @Override
    public Fragment getItem(int position) {
    	Fragment result = null;
    	
        if (cursorValid) {
            cursor.moveToPosition(position);
            result = getFragment(cursor);
        }

        return result;
    }

    public long getItemId(int position) {
    	long result = -1;
    	
        // Without a cursor or a reachable row, the id falls back to the position.
        if (!cursorValid || !cursor.moveToPosition(position)) {
            result = position;
        } else {
        	result = cursor.getInt(idColumn);
        }

        return result;
    }

    @Override
    public int getItemPosition(Object object) {
    	int result = POSITION_NONE;
    	
		Integer pos = (Integer) fragmentPositions.get(object);		
		// Unknown fragments or a null positionIdMap keep POSITION_NONE, which tells the pager the
		// page is gone.
		if (pos != null && positionIdMap != null) {
			result = positionIdMap.get(pos, POSITION_NONE);
		}
        
		return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	Object result = null;
    	
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {

        	int id = cursor.getInt(idColumn);    
        	
            // The base class may return an existing fragment for this position; either way it is
            // re-keyed to the current row id.
            Object fragment = super.instantiateItem(container, position);
            fragmentPositions.put(fragment, id);
                        
            result = fragment;
        }
        
        return result;
    }   

}
