package app.sonic;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Restores an item view after its animation and reports the end to the animator.
 */
final class RemoveAnimationListener extends ItemAddAnimator.BaseAnimatorListener {
    final ItemAddAnimator owner;
    final ItemAddAnimator.ItemInfo info;
    final ViewPropertyAnimatorCompat animatorCompat;
    final View itemView;

    RemoveAnimationListener(ItemAddAnimator owner, ItemAddAnimator.ItemInfo info, ViewPropertyAnimatorCompat animatorCompat, View itemView) {
        super((byte) 0);
        this.owner = owner;
        this.info = info;
        this.animatorCompat = animatorCompat;
        this.itemView = itemView;
    }

    @Override public final void onAnimationStart(View view) {
    }

    @Override public final void onAnimationEnd(View view) {
        // Detached first so a later animation on the same view does not call this listener again.
        this.animatorCompat.setListener(null);
        // Recycled views must come back opaque and untranslated.
        ViewCompat.setAlpha(itemView, 1.0F);
        ViewCompat.setTranslationX(itemView, 0.0F);
        ViewCompat.setTranslationY(itemView, 0.0F);
        RecyclerView.ItemAnimator animator = owner;
        RecyclerView.ViewHolder holder = info.holder;
        if (animator.mListener != null) {
            animator.mListener.ˏ(holder);
        }
        // Removed before the running check, so the finished signal fires once the last holder is
        // done.
        owner.animatingHolders.remove(info.holder);
        if (!owner.isRunning()) {
            owner.dispatchAnimationsFinished();
        }
    }
}
