/*
 * Attaches an AnimationCallback, built with this fragment and the enter flag, to each transition
 * animation and returns it inside a new AnimationSet. The animation comes from the superclass or,
 * failing that, is loaded from nextAnim.
 */
package com.brarofen.sonic.ui.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import app.sonic.AnimationCallback;

public abstract class BaseAnimationFragment extends BaseFragment {

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation parentAnim = super.onCreateAnimation(transit, enter, nextAnim);
    // When nextAnim is 0, as on low-end devices in SonicActivity, and the superclass gives
    // nothing, null is returned and no callback is attached.
    if (parentAnim == null && nextAnim != 0) {
      parentAnim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
    }
    if (parentAnim != null) {
      parentAnim.setAnimationListener(new AnimationCallback(this, enter));
      AnimationSet animationSet = new AnimationSet(false);
      animationSet.addAnimation(parentAnim);
      return animationSet;
    }
    return null;
  }

  @Override
  public void onDismiss() {
    // default do nothing
  }

  @Override
  protected void onReady() {
    // default do nothing
  }

  public void onTransitionStart(boolean enter) {
    // default do nothing
  }

  public void onTransitionEnd(boolean enter) {
    // default do nothing
  }
}
