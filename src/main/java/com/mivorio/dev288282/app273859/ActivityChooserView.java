package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

/**
 * ShareActionProvider's action view: a share button that lists the model's activities in a popup;
 * a pick starts that activity as a pick in the provider's submenu does.
 */
final class ActivityChooserView extends ImageButton
		implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	private ChooserModel model;
	private ShareMenuItemClickListener picker;

	ActivityChooserView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	void setModel(ChooserModel model) {
		this.model = model;
	}

	void setButtonDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	void setProvider(ShareActionProvider provider) {
		picker = new ShareMenuItemClickListener(provider);
	}

	/** Names the button for accessibility. */
	void setShareContentDescription() {
		setContentDescription(getContext().getString(R.string.abs__shareactionprovider_share_with));
	}

	/** The button works only while some activity takes the intent. */
	void updateEnabled() {
		setEnabled(model.getActivityCount() > 0);
	}

	@Override
	public void onClick(View v) {
		PopupMenu popup = new PopupMenu(getContext(), this);
		PackageManager pm = getContext().getPackageManager();
		for (int i = 0; i < model.getActivityCount(); ++i) {
			ResolveInfo info = model.getActivity(i);
			popup.getMenu().add(0, i, i, info.loadLabel(pm)).setIcon(info.loadIcon(pm));
		}
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return picker.start(item.getItemId());
	}
}
