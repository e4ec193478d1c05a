package app.sonic;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fades in one batch of added holders. Once every fade has started, the list is emptied and
 * removed from animator.items.
 */
final class AddAnimationStarter implements Runnable {
    final ItemAddAnimator animator;
    final ArrayList<RecyclerView.ViewHolder> pendingAdditions;

    AddAnimationStarter(ItemAddAnimator animator, ArrayList<RecyclerView.ViewHolder> pendingAdditions) {
        this.animator = animator;
        this.pendingAdditions = pendingAdditions;
    }

    @Override
    public final void run() {
        Iterator<RecyclerView.ViewHolder> iterator = pendingAdditions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                pendingAdditions.clear();
                animator.items.remove(pendingAdditions);
                return;
            }
            RecyclerView.ViewHolder holder = iterator.next();
            View view = holder.itemView;
            // Each holder is added to animator.additions before its fade starts.
            animator.additions.add(holder);
            ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
            animatorCompat.alpha(1.0F).setDuration(animator.addDuration).setListener(new AddAnimationListener(animator, holder, animatorCompat)).start();
        }
    }
}
