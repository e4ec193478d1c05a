package app.sonic;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemAnimationEndListener extends ItemAddAnimator.BaseAnimatorListener
{

    ItemAnimationEndListener(final ItemAddAnimator owner, final RecyclerView.ViewHolder viewHolder, final ViewPropertyAnimatorCompat animator)
    {
        super((byte)0);
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.animator = animator;
    }

    public final void onAnimationEnd(View view)
    {
        // The listener is cleared first, so later animations on this view do not call back into
        // this holder.
        animator.setListener(null);
        // Restores full alpha so the item stays visible whatever point the animation stopped at.
        ViewCompat.setAlpha(view, 1.0F);
        // tell the animator's listener that this holder has finished animating
        RecyclerView.ItemAnimator itemanimator = owner;
        RecyclerView.ViewHolder holder = viewHolder;
        if (itemanimator.ʽ != null)
            itemanimator.ʽ.ˊ(holder);
        // The next batch is dispatched only after the last pending holder is removed.
        owner.pending.remove(viewHolder);
        ItemAddAnimator itemaddanimator = owner;
        if (!itemaddanimator.hasPending())
            itemaddanimator.dispatchNext();
    }

    public final void onAnimationStart(View view)
    {
    }

    final ViewPropertyAnimatorCompat animator;
    final ItemAddAnimator owner;
    final RecyclerView.ViewHolder viewHolder;
}
