/*
 * Opens the gallery from the second picture of today's story. It checks that image_count shows
 * position over total and follows the pager, and that tapping a picture removes the gallery. A
 * second test binds a gallery built with no pictures and expects the activity to finish once all
 * work settles.
 */
package com.brarofen.sonic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.widget.GameStoryViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.sonic.TabEntry;

/** A story picture opens the gallery; its counter follows the pages and a tap goes back. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

  @Rule
  public final StandIn standIn = new StandIn();

  @Test
  public void storyPictureOpensGalleryWhoseTapGoesBack() throws Exception {
    final SonicActivity activity = StandIn.launch();
    StandIn.waitShown(activity, R.id.actionbar_share);
    GameStoryViewPager pager = (GameStoryViewPager) activity.findViewById(R.id.story_pager);
    final RecyclerView story = (RecyclerView) pager.getCurrentPage().findViewById(R.id.story_content);
    // today's story: header, subtitle, text, then the paragraph with two pictures
    story.scrollToPosition(3);
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return story.findViewHolderForAdapterPosition(3) != null;
      }
    });
    // image_second is the second of that paragraph's two pictures, so the gallery must open on it
    // and read 2/2.
    View second = story.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_second);
    second.performClick();

    TextView count = (TextView) StandIn.waitShown(activity, R.id.image_count);
    ViewPager gallery = (ViewPager) activity.findViewById(R.id.image_gallery);
    assertEquals("2/2", count.getText().toString());
    gallery.setCurrentItem(0);
    // The counter must follow setCurrentItem at once, with no wait on the looper.
    assertEquals("1/2", count.getText().toString());

    // any picture of the gallery goes back
    gallery.getChildAt(0).findViewById(R.id.image_item).performClick();
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return activity.findViewById(R.id.image_gallery) == null;
      }
    });
  }

  @Test
  public void galleryWithoutPicturesClosesTheApp() throws Exception {
    SonicActivity activity = StandIn.launch();
    // newInstance with nulls and 0 gives a gallery with no pictures. settle() waits until the
    // looper and both pools stay idle, since the finish may come from posted work.
    Config.getActivity().bindTab(GalleryFragment.newInstance(null, null, 0), new TabEntry.Builder().build());
    StandIn.settle();
    assertTrue(activity.isFinishing());
  }
}
