/*
 * Provides a full-screen wallpaper view as the fragment's view. onActivityCreated then sets
 * centre-crop scaling and a translucent black mask, starts a blur task on the thread pool and
 * attaches a click listener. Both the task and the listener get the fragment, from which the
 * static getter returns the view, or null before onCreateView.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.widget.WallpaperView;

import app.sonic.BackgroundBlurTask;
import app.sonic.BackgroundClickListener;

public class BackgroundFragment extends Fragment {

  private WallpaperView wallpaperView;

  public static WallpaperView getWallpaperView(BackgroundFragment fragment) {
    return fragment.wallpaperView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    wallpaperView = new WallpaperView(getActivity());
    wallpaperView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return wallpaperView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    wallpaperView.setMaskColor(getResources().getColor(
        R.color.pure_black_translucent_30));
    // The pool runs this off the main thread, so any change to the view has to be made back on the
    // UI thread.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new BackgroundBlurTask(this));
    wallpaperView.setOnClickListener(new BackgroundClickListener(this));
  }
}
