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
 * Share action that lists activities from a ChooserModel tied to history file d. At most a targets
 * are shown directly.
 */
public class ShareActionProvider extends ActionProvider {
   private int a = 4;
   private final ShareMenuItemClickListener b = new ShareMenuItemClickListener(this, (byte)0);
   ShareTargetSelectedListener e;
   String d = "share_history.xml";
   private ChooseActivityListener f;
   final Context c;

   public ShareActionProvider(Context context) {
      super(context);
      this.c = context;
   }

   public final void a(Intent intent) {
      // The model is looked up by history file name, so the intent goes to the model for the
      // current d.
      ChooserModel dataModel = ChooserModel.get(this.c, this.d);
      dataModel.setIntent(intent);
   }

   public final void a(String shareHistoryFile) {
      // The listener is attached only when e is set. f is created once and reused.
      this.d = shareHistoryFile;
      if(this.e != null) {
         if(this.f == null) {
            this.f = new ShareChooseActivityListener(this, (byte)0);
         }

         ChooserModel model = ChooserModel.get(this.c, this.d);
         model.setOnChooseActivityListener(this.f);
      }

   }

   public boolean hasSubMenu() {
      return true;
   }

   public View onCreateActionView() {
      ChooserModel model = ChooserModel.get(this.c, this.d);
      ActivityChooserView chooserView = new ActivityChooserView(this.c);
      chooserView.a(model);
      TypedValue typedValue = new TypedValue();
      this.c.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, typedValue, true);
      Drawable shareDrawable = this.c.getResources().getDrawable(typedValue.resourceId);
      chooserView.a(shareDrawable);
      chooserView.a(this);
      chooserView.d();
      chooserView.a();
      return chooserView;
   }

   public void onPrepareSubMenu(SubMenu subMenu) {
      subMenu.clear();
      ChooserModel model = ChooserModel.get(this.c, this.d);
      PackageManager packageManager = this.c.getPackageManager();
      int activityCount = model.getActivityCount();
      // Example: with 6 activities and a = 4, items 0 to 3 are listed, then a "see all" submenu
      // with id 4 holding all 6.
      int visibleCount = Math.min(activityCount, this.a);

      for(int i = 0; i < visibleCount; ++i) {
         ResolveInfo info = model.getActivity(i);
         CharSequence label = info.loadLabel(packageManager);
         Drawable icon = info.loadIcon(packageManager);
         // The item id and order equal the model index, so a click can be mapped back to the
         // activity.
         MenuItem item = subMenu.add(0, i, i, label);
         MenuItem iconItem = item.setIcon(icon);
         iconItem.setOnMenuItemClickListener(this.b);
      }

      if(visibleCount < activityCount) {
         String seeAllTitle = this.c.getString(R.string.activity_chooser_view_see_all);
         SubMenu seeAllMenu = subMenu.addSubMenu(0, visibleCount, visibleCount, seeAllTitle);

         for(int i = 0; i < activityCount; ++i) {
            ResolveInfo info = model.getActivity(i);
            CharSequence label = info.loadLabel(packageManager);
            Drawable icon = info.loadIcon(packageManager);
            MenuItem item = seeAllMenu.add(0, i, i, label);
            MenuItem iconItem = item.setIcon(icon);
            iconItem.setOnMenuItemClickListener(this.b);
         }
      }

   }
}
