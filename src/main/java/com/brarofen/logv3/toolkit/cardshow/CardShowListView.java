/*
 * A ListView that, once card-show logging is on, hooks its adapters to a CardShowListener. It also
 * installs a CardShowRecycleListener and attaches a CardShowTracker. Setting a new adapter repeats
 * the binding, and detaching from the window resets the tracker.
 */
package com.brarofen.logv3.toolkit.cardshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import app.sonic.AdapterProvider;
import app.sonic.BaseListAdapter;
import app.sonic.CardShowCallback;
import app.sonic.CardShowListener;
import app.sonic.CardShowRecycleListener;
import app.sonic.CardShowTracker;

public class CardShowListView extends ListView {

    private boolean needLogCardShow = false;
    private final CardShowTracker cardShowTracker = new CardShowTracker();
    private CardShowCallback listener = new CardShowListener(this);

    public static CardShowTracker getCardShowTracker(CardShowListView view) {
        return view.cardShowTracker;
    }

    public CardShowListView(Context context) {
        super(context);
    }

    public CardShowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardShowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaches the tracker that onDetachedFromWindow reset, but only while logging is on.
        if (this.needLogCardShow)
            this.cardShowTracker.attach(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.needLogCardShow) {
            // Drops the tracker's list reference, shown ids and tracking flag, so the next attach
            // starts empty.
            CardShowTracker tracker = this.cardShowTracker;
            tracker.listView = null;
            tracker.shownIds.clear();
            tracker.tracking = false;
        }
    }

    public void setNeedLogCardShow(boolean needLogCardShow) {
        this.needLogCardShow = needLogCardShow;
        if (!needLogCardShow) {
            return;
        }

        // getAdapter may return a wrapper, such as the HeaderViewListAdapter that ListView uses
        // when it has headers or footers, and bindAdapter unwraps it.
        bindAdapter(this.getAdapter());

        setRecyclerListener(new CardShowRecycleListener(this));

        if (needLogCardShow)
            cardShowTracker.attach(this);
    }

    private void bindAdapter(Adapter adapter) {
        // Peels WrapperListAdapter layers in the loop and recurses into each child of an
        // AdapterProvider. Only a BaseListAdapter reached this way gets loading set and the shared
        // listener. For example, a wrapper around a provider of two BaseListAdapters unwraps once,
        // then binds both.
        while (true) {
            if (adapter == null)
                return;

            if ((adapter instanceof AdapterProvider)) {
                java.util.List<Adapter> adapters = ((AdapterProvider)adapter).getAdapters();
                for (Adapter listAdapter : adapters) {
                    bindAdapter(listAdapter);
                }

                return;
            }

            if ((adapter instanceof WrapperListAdapter)) {
                adapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
                continue;
            }

            if ((adapter instanceof BaseListAdapter)) {
                ((BaseListAdapter)adapter).loading = true;
                ((BaseListAdapter)adapter).listener = this.listener;
            }

            return;
        }
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Binds the new adapter when logging is already on. With logging off, this returns at
        // once.
        setNeedLogCardShow(needLogCardShow);
    }

}
