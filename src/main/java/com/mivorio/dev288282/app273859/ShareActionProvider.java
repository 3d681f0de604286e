/*
 * Share menu action that builds both its action-bar view and its overflow submenu from the
 * ChooserModel looked up by shareHistoryFileName. Every method fetches the model again by that
 * name, so calling setShareHistoryFileName after setShareIntent or after the view is built leaves
 * the intent on the model for the old name. The chooser listener is attached only if
 * shareTargetSelectedListener is already set when the file name is set. All submenu items share
 * one click listener.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

/**
 * Share action that lists activities from a ChooserModel tied to history file shareHistoryFileName.
 * At most maxShownActivityCount targets are shown directly.
 */
public class ShareActionProvider extends ActionProvider {
   /**
    * Caps the items shown directly in the submenu; any further activities appear only under the
    * see-all entry.
    */
   private int maxShownActivityCount = 4;
   /**
    * A single instance is reused for every submenu item.
    */
   private final ShareMenuItemClickListener menuItemClickListener = new ShareMenuItemClickListener(this);
   ShareTargetSelectedListener shareTargetSelectedListener;
   String shareHistoryFileName = "share_history.xml";
   private ChooseActivityListener chooseActivityListener;
   final Context context;

   public ShareActionProvider(Context context) {
      super(context);
      this.context = context;
   }

   public final void setShareIntent(Intent intent) {
      // The model is looked up by history file name, so the intent goes to the model for the
      // current shareHistoryFileName.
      ChooserModel dataModel = ChooserModel.get(this.context, this.shareHistoryFileName);
      dataModel.setIntent(intent);
   }

   public final void setShareHistoryFileName(String shareHistoryFile) {
      // The listener is attached only when shareTargetSelectedListener is set.
      // chooseActivityListener is created once and reused.
      this.shareHistoryFileName = shareHistoryFile;
      if(this.shareTargetSelectedListener != null) {
         if(this.chooseActivityListener == null) {
            this.chooseActivityListener = new ShareChooseActivityListener(this);
         }

         ChooserModel model = ChooserModel.get(this.context, this.shareHistoryFileName);
         model.setOnChooseActivityListener(this.chooseActivityListener);
      }

   }

   /**
    * Returning true makes the menu call onPrepareSubMenu when the overflow entry is opened.
    */
   public boolean hasSubMenu() {
      return true;
   }

   public View onCreateActionView() {
      ChooserModel model = ChooserModel.get(this.context, this.shareHistoryFileName);
      ActivityChooserView chooserView = new ActivityChooserView(this.context);
      chooserView.setModel(model);
      TypedValue typedValue = new TypedValue();
      // The theme attribute is resolved to a resource id, and the drawable is loaded from that id.
      this.context.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, typedValue, true);
      Drawable shareDrawable = this.context.getResources().getDrawable(typedValue.resourceId);
      chooserView.setButtonDrawable(shareDrawable);
      chooserView.setProvider(this);
      chooserView.setShareContentDescription();
      chooserView.updateEnabled();
      return chooserView;
   }

   public void onPrepareSubMenu(SubMenu subMenu) {
      // The same SubMenu is prepared again on each opening, so the old items are removed first.
      subMenu.clear();
      ChooserModel model = ChooserModel.get(this.context, this.shareHistoryFileName);
      PackageManager packageManager = this.context.getPackageManager();
      int activityCount = model.getActivityCount();
      // Example: with 6 activities and maxShownActivityCount = 4, items 0 to 3 are listed, then a "see all" submenu
      // with id 4 holding all 6.
      int visibleCount = Math.min(activityCount, this.maxShownActivityCount);

      for(int i = 0; i < visibleCount; ++i) {
         ResolveInfo info = model.getActivity(i);
         CharSequence label = info.loadLabel(packageManager);
         Drawable icon = info.loadIcon(packageManager);
         // Each item's id and order are its index in the model.
         MenuItem item = subMenu.add(0, i, i, label);
         MenuItem iconItem = item.setIcon(icon);
         iconItem.setOnMenuItemClickListener(this.menuItemClickListener);
      }

      if(visibleCount < activityCount) {
         String seeAllTitle = this.context.getString(R.string.activity_chooser_view_see_all);
         // The see-all id equals visibleCount, just past the ids 0 to visibleCount-1 of the direct
         // items.
         SubMenu seeAllMenu = subMenu.addSubMenu(0, visibleCount, visibleCount, seeAllTitle);

         // Lists every activity, including those already shown directly.
         for(int i = 0; i < activityCount; ++i) {
            ResolveInfo info = model.getActivity(i);
            CharSequence label = info.loadLabel(packageManager);
            Drawable icon = info.loadIcon(packageManager);
            MenuItem item = seeAllMenu.add(0, i, i, label);
            MenuItem iconItem = item.setIcon(icon);
            iconItem.setOnMenuItemClickListener(this.menuItemClickListener);
         }
      }

   }
}
