/*
 * Makes a RecyclerView log card shows. After setNeedLogCardShow(true), every child that enters the
 * window is tagged as a card with its adapter position, and the RecyclerCardShowTracker is bound
 * to the list. The same call gives a CardShowRecyclerAdapter this view's callback and sets its
 * loading flag, and setAdapter repeats that for each new adapter. Attaching the view binds the
 * tracker again.
 */
package com.brarofen.logv3.toolkit.cardshow;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarofen.log.R;
import com.brarofen.logv3.model.packages.ViewLogPackage;

import app.sonic.CardShowRecyclerAdapter;
import app.sonic.CardShowBinder;
import app.sonic.CardShowCallback;
import app.sonic.RecyclerCardShowTracker;
import app.sonic.ViewLogTag;

/**
 * RecyclerView that logs a card-show event for each item it shows, once per adapter position,
 * after setNeedLogCardShow(true). The RecyclerView counterpart of CardShowListView.
 */
public class CardShowRecyclerView extends RecyclerView {

    /**
     * Off by default; while it is false every override below does nothing beyond the superclass
     * call.
     */
    private boolean needLogCardShow = false;
    private final RecyclerCardShowTracker cardShowTracker = new RecyclerCardShowTracker();
    /**
     * One callback for the view's whole life, handed to every CardShowRecyclerAdapter set while
     * logging is on.
     */
    private CardShowCallback callback = new CardShowBinder(this);

    public CardShowRecyclerView(Context context) {
        super(context);
    }

    public CardShowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardShowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needLogCardShow) {
            // Binds again on every attach, because the tracker was reset at the last detach.
            cardShowTracker.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needLogCardShow) {
            // As in CardShowListView: a returning view is bound again and logs its cards anew.
            cardShowTracker.recyclerView = null;
            cardShowTracker.shownIds.clear();
            cardShowTracker.attached = false;
        }
    }

    /**
     * Each item that comes into view is a card: it gets the card-show tag, a CARD view package
     * unless it has one, and its position as index; then the tracker schedules the shown items.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!needLogCardShow) {
            return;
        }
        child.setTag(R.id.tag_log_view_enable_card_show, Boolean.TRUE);
        // A package the child already has, for example one set with more detail, is kept; only
        // untagged children get a plain CARD tag.
        if (child.getTag(R.id.tag_log_view_packages) == null) {
            child.setTag(R.id.tag_log_view_packages, new ViewLogTag(ViewLogPackage.Element.CARD));
        }
        // Set again on every attach, because a recycled view may now show another position; it is
        // -1 while the child has no adapter position.
        child.setTag(R.id.tag_log_index_packages,
                new ViewLogPackage.IndexPackage.Builder().index(getChildAdapterPosition(child)).build());
        // Binds for each child so that every newly attached card reaches the tracker.
        cardShowTracker.bind(this);
    }

    public void setNeedLogCardShow(boolean needLogCardShow) {
        this.needLogCardShow = needLogCardShow;
        // Turning logging off only clears the flag; an adapter bound earlier keeps its callback.
        if (!needLogCardShow) {
            return;
        }
        bindAdapter(getAdapter());
        cardShowTracker.bind(this);
    }

    private void bindAdapter(Adapter adapter) {
        // Other adapter types are left alone: their children are still tagged but get no callback.
        if (adapter instanceof CardShowRecyclerAdapter) {
            ((CardShowRecyclerAdapter) adapter).loading = true;
            ((CardShowRecyclerAdapter) adapter).callback = callback;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Applies the current flag again, so an adapter set after setNeedLogCardShow(true) is
        // bound as well.
        setNeedLogCardShow(needLogCardShow);
    }
}
