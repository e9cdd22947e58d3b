/*
 * Puts one view per adapter item into a single horizontal LinearLayout, the scroll view's only
 * child. setAdapter moves the data-set observer to the new adapter and fills the row; any later
 * change or invalidation clears the row and asks the adapter for every view again, always with a
 * null convertView, so nothing is recycled. On each scroll the Scroller is set to the new x and
 * stopped, then the optional listener gets the same four values.
 */
package com.jalvano.onebook.base.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal row of a ListAdapter's views that scrolls sideways. The row is built again whenever
 * the adapter's data changes; mScroller follows the scroll position.
 */
public class HorizontialListView extends HorizontalScrollView {

    private LinearLayout container;
    private ListAdapter adapter;
    private Scroller mScroller;
    private onScroolChange onScroolChange;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the screen, which is what makes it
        // scroll.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops the old adapter from rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null, since it is used here at once.
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    private void fillViews() {
        container.removeAllViews();
        // Every item's view is created at once, so the cost grows with the item count.
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    public Scroller getmScroller() {
        return mScroller;
    }

    public void setOnScroolChange(onScroolChange onScroolChange) {
        this.onScroolChange = onScroolChange;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the Scroller's final x equal to the current scroll position for whoever reads
        // getmScroller.
        mScroller.setFinalX(l);
        mScroller.abortAnimation();
        if (onScroolChange != null) {
            onScroolChange.scroolChange(l, t, oldl, oldt);
        }
    }

    public interface onScroolChange {
        void scroolChange(int l, int t, int oldl, int oldt);
    }
}
