package com.mivorio.dev288282.app273859;

import android.content.Context;

/**
 * Allows a type to specify an array of class names.
 */
public interface ClassNameProvider {

    /**
     * The Context is passed on every call, so the array can be built at call time.
     */
    public String[] getClassNamesArray(Context context);

}
