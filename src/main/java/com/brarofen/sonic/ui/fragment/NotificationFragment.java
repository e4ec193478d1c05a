/*
 * Builds the notification settings screen. It shows the wallpaper under a 50% translucent black
 * mask, a checkbox that starts from the stored notification switch and reports changes to
 * NotificationToggleListener, and a back area handled by NotificationClickListener.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.widget.WallpaperView;

import app.sonic.NotificationClickListener;
import app.sonic.NotificationToggleListener;

public class NotificationFragment
    extends Fragment
{

  public static NotificationFragment newInstance()
  {
    return new NotificationFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_notification, null);
    WallpaperView bgImage = (WallpaperView) view.findViewById(R.id.background_image);
    bgImage.setMaskColor(getResources().getColor(R.color.pure_black_translucent_50));
    bgImage.loadWallpaper();
    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_notification);
    // The stored state is set before the change listener is attached, so this initial setChecked
    // does not reach NotificationToggleListener.
    checkBox.setChecked(Config.isNotificationSwitchOn());
    checkBox.setOnCheckedChangeListener(new NotificationToggleListener(this));
    view.findViewById(R.id.back_area).setOnClickListener(new NotificationClickListener(this));
    return view;
  }
}
