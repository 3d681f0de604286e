/*
 * Builds its list from two parallel string arrays, screen class names and titles, so a row's
 * position picks both its title and the screen it opens. Each row's icon is loaded off the main
 * thread through the IconLoader: rows add requests to its queue and start its loader thread. The
 * loader's icons are recycled when the activity is destroyed.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The app's start: lists its screens with title and icon and opens the tapped one.
 */
public class StartActivity extends SherlockListActivity implements ClassNameProvider {
    IconLoader iconLoader;
    /**
     * names needs at least as many entries as titles, because a click indexes it by the row
     * position.
     */
    private String[] names;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = getClassNamesArray(this);
        titles = getResources().getStringArray(R.array.start_titles);
        iconLoader = new IconLoader(new MemoryImageCache(this), this);
        // Layout resource 0 is never inflated, because getView builds every row itself.
        setListAdapter(new ArrayAdapter<String>(this, 0, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.start_row, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.titleView = (TextView) row.findViewById(R.id.title);
                    holder.iconView = (ImageView) row.findViewById(R.id.icon);
                    row.setTag(holder);
                }
                ViewHolder holder = (ViewHolder) row.getTag();
                holder.titleView.setText(titles[position]);
                // A recycled row still shows its previous icon, so the icon is cleared until the
                // new one arrives.
                holder.iconView.setImageDrawable(null);
                loadIcon(holder.iconView, position);
                return row;
            }
        });
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        return context.getResources().getStringArray(R.array.start_screens);
    }

    /** Queues the icon at index for view; the loader thread delivers it if the view still shows index. */
    private void loadIcon(ImageView view, int index) {
        // The tag records which index the view now shows; the request's target is given the same
        // index.
        view.setTag(Integer.valueOf(index));
        IconRequest request = new IconRequest(iconLoader);
        request.iconId = index;
        request.target = new SoftImageTarget(view, index);
        // The request is added to the queue while holding the loadRunnable monitor.
        synchronized (iconLoader.loadRunnable) {
            iconLoader.queue.add(request);
        }
        // A Thread object can be started only once, so a loader thread that has already started is
        // replaced by a new thread on the same runnable before starting.
        if (iconLoader.loaderThread.getState() != Thread.State.NEW) {
            iconLoader.loaderThread = new Thread(iconLoader.loadRunnable);
        }
        iconLoader.loaderThread.start();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ActivityLauncher.launchByName(this, names[position], titles[position]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IntentFactory.inflateExtraMenu(getSupportMenuInflater(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return IntentFactory.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        iconLoader.recycleIcons();
        super.onDestroy();
    }
}
