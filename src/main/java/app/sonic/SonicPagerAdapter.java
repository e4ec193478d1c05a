/*
 * A FragmentPagerAdapter that holds the caller's list without copying it. getCount() reads the
 * size on each call.
 */
package app.sonic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments.
 */
public final class SonicPagerAdapter extends FragmentPagerAdapter {

  private final ArrayList<Fragment> fragments;

  public SonicPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    // A position outside the list throws IndexOutOfBoundsException.
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
