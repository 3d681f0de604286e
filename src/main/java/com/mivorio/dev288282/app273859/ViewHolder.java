/*
 * Groups a title view, a subtitle view and an icon view.
 */
package com.mivorio.dev288282.app273859;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView subtitleView;
}
