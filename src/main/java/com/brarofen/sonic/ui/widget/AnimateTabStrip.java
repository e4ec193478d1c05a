/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager, where each title grows and
 * brightens as its page nears the centre. setTabs builds the row from Tab objects made by
 * Tab.newTab, and setViewPager installs a page transformer that restyles tab i from page i's
 * scroll offset. Size and alpha limits come from styled attributes read in the constructor, and
 * the spans between them are cached for the transformer.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.sonic.R;

import java.math.BigDecimal;
import java.util.List;

public class AnimateTabStrip extends HorizontalScrollView {

  private ViewPager viewPager;
  private LinearLayout tabsContainer;

  private List<Tab> tabs;

  /**
   * Largest title size; the 24 default is read as dp and converted to pixels in the constructor,
   * before any attribute replaces it.
   */
  private int tabTextMaxSize = 24;

  private int tabTextMinSize = 12;

  /**
   * Alpha limits are on a 0-255 scale; Tab.setAppearance divides by 255 for View.setAlpha.
   */
  private int tabTextMaxAlpha = 255;

  private int tabTextMinAlpha = 102;

  private int tabTextColor = Color.WHITE;

  /**
   * Spans between the max and min values, which the transformer interpolates across.
   */
  private int deltaAlpha;
  private int deltaSize;

  /**
   * Tab i is styled from page i. The pager adds and removes pages as they come and go, so the page
   * index is taken from the page's place in the pager, not its child index. Offsets outside
   * [-1, 1] are pages off screen and are left alone.
   */
  private final ViewPager.PageTransformer animateTabTransformer = new ViewPager.PageTransformer() {
    @Override
    public void transformPage(View view, float positionOffset) {
      if (positionOffset < -1 || positionOffset > 1) return;
      // Pages sit at left = padding + index * (width + margin), so width 1080, margin 0 and left
      // 2160 give index 2; tabs must hold an entry for every index the pager reaches.
      int position = Math.round((float) (view.getLeft() - viewPager.getPaddingLeft())
          / (view.getWidth() + viewPager.getPageMargin()));

      // Both branches give the max style at offset 0 and the min style at offset -1 or 1: with max
      // 72px and min 36px, offset -0.25 gives 72 - 36*0.25 = 63, and offset 0.25 gives 36 +
      // 36*0.75 = 63; alpha at offset 0.5 is 102 + 153*0.5 = 178.5.
      if (positionOffset < 0) {
        tabs.get(position)
            .setAppearance(getRoundHalfNumber(tabTextMaxSize + deltaSize * positionOffset),
                tabTextColor, tabTextMaxAlpha + deltaAlpha * positionOffset);
      } else if (positionOffset >= 0) {
        tabs.get(position)
            .setAppearance(getRoundHalfNumber(tabTextMinSize + deltaSize * (1.0f - positionOffset)),
                tabTextColor, tabTextMinAlpha + deltaAlpha * (1.0f - positionOffset));
      }
    }

    // Rounds half up to a whole pixel size, so 62.5 becomes 63 where a plain int cast would give
    // 62.
    private int getRoundHalfNumber(float value) {
      return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
  };

  public AnimateTabStrip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Lets the tab container stretch to the strip's width when the tabs together are narrower.
    setFillViewport(true);
    setWillNotDraw(false);

    final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    tabTextMaxSize =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabTextMaxSize, displayMetrics);
    tabTextMinSize =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabTextMinSize, displayMetrics);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimateTabStrip);

    // Attribute values already come back in pixels, so they replace the converted dp defaults
    // directly.
    tabTextMaxSize = a.getDimensionPixelSize(R.styleable.AnimateTabStrip_tabTextMaxSize, tabTextMaxSize);
    tabTextMinSize = a.getDimensionPixelSize(R.styleable.AnimateTabStrip_tabTextMinSize, tabTextMinSize);
    tabTextColor = a.getColor(R.styleable.AnimateTabStrip_tabTextColor, tabTextColor);
    tabTextMinAlpha = a.getInteger(R.styleable.AnimateTabStrip_tabTextMinAlpha, tabTextMinAlpha);
    tabTextMaxAlpha = a.getInteger(R.styleable.AnimateTabStrip_tabTextMaxAlpha, tabTextMaxAlpha);

    a.recycle();

    tabsContainer = new LinearLayout(context);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    tabsContainer.setGravity(Gravity.BOTTOM);
    tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));

    addView(tabsContainer);

    // Computed after the attributes are read, so the spans reflect any overrides.
    deltaSize = tabTextMaxSize - tabTextMinSize;
    deltaAlpha = tabTextMaxAlpha - tabTextMinAlpha;
  }

  public AnimateTabStrip(Context context) {
    this(context, null);
  }

  public AnimateTabStrip(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Set the AnimateTabStrip's view pager.
   *
   * @param viewPager - A ViewPager to bind this AnimateTabStrip to.
   */
  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;

    // The transformer reads the tabs list on every page scroll, so setTabs must have run before
    // the pager scrolls.
    this.viewPager.setPageTransformer(false, animateTabTransformer);
  }

  public void setTabs(List<Tab> tabs) {
    tabsContainer.removeAllViews();
    this.tabs = tabs;
    int index;
    Tab tab;
    for (index = 0; index < tabs.size(); index++) {
      tab = tabs.get(index);

      tab.setAppearance(tabTextMinSize, tabTextColor, tabTextMinAlpha);

      tab.setPosition(index);

      final int position = index;
      tab.tabView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // position is a final copy of the loop index, so each listener jumps to its own page.
          viewPager.setCurrentItem(position);
        }
      });

      // Styled at the maximum size just before measuring, so the width below fits the title at its
      // largest and the tab never resizes while its text animates.
      tab.setAppearance(tabTextMaxSize, tabTextColor, tabTextMaxAlpha);

      // Relies on the LinearLayout params that newTab sets; the float width is truncated to whole
      // pixels.
      tab.tabView.getLayoutParams().width =
          (int) tab.tabTextView.getPaint().measureText(tab.getTabTitle());

      tabsContainer.addView(tab.tabView);
    }

    // Matches the row to the pager's page 0 until the transformer takes over.
    selectTab(0);
  }

  public Tab getTab(int position) {
    if (tabs != null && tabs.size() > position) return tabs.get(position);
    return null;
  }

  /**
   * Shrinks and dims every tab, then enlarges the one at position, so only that tab shows the
   * selected style.
   */
  private void selectTab(int position) {
    for (Tab t : tabs) {
      t.setAppearance(tabTextMinSize, tabTextColor, tabTextMinAlpha);
    }

    tabs.get(position).setAppearance(tabTextMaxSize, tabTextColor, tabTextMaxAlpha);

  }

  /**
   * Holds one tab's views: a bottom-centred title and an optional tag badge inside a FrameLayout,
   * which the strip adds to its row.
   */
  public static class Tab {

    private TextView tabTextView;
    private TextView tabTagView;
    private ViewGroup tabView;
    private String tabTitle;
    private int position;
    private String tabId;

    private Tab(String tabId, String tabTitle) {
      this.tabTitle = tabTitle;
      this.tabId = tabId;
    }

    public String getTabTitle() {
      return tabTitle;
    }

    public String getTabId() {
      return tabId;
    }

    public int getPosition() {
      return position;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    /**
     * A tag view is created only for a non-empty tabTag; when it is absent, hideTag, showTag and
     * setAppearance skip it.
     */
    public static Tab newTab(Context context, String tabId, String tabTitle, String tabTag) {
      Tab tab = new Tab(tabId, tabTitle);
      tab.tabId = tabId;
      tab.tabTitle = tabTitle;
      tab.tabTextView = new TextView(context);
      tab.tabTextView.setFocusable(true);
      tab.tabTextView.setSingleLine();
      tab.tabTextView.setText(tabTitle);
      tab.tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
      FrameLayout.LayoutParams lp =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      tab.tabTextView.setLayoutParams(lp);

      if (!TextUtils.isEmpty(tabTag)) {
        tab.tabTagView = new TextView(context);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Lifts the tag 12dp above the bottom edge; at density 2.75 that is int(33 + 0.5) = 33
        // pixels.
        lp.setMargins(0, 0, 0, (int) (12 * metrics.density + 0.5f));
        tab.tabTagView.setText(tabTag);
        tab.tabTagView.setBackgroundResource(R.drawable.bg_tab_update);
        tab.tabTagView.setTextColor(Color.WHITE);
        tab.tabTagView.setSingleLine();
        tab.tabTagView.setLayoutParams(lp);
        // The tag starts hidden and keeps its space, as it does after hideTag.
        tab.tabTagView.setVisibility(View.INVISIBLE);
      }

      tab.tabView = new FrameLayout(context);
      tab.tabView.addView(tab.tabTextView);
      if (tab.tabTagView != null) {
        tab.tabView.addView(tab.tabTagView);
      }
      // setTabs later replaces this wrap-content width with the measured title width; the height
      // fills the strip.
      tab.tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT));

      return tab;
    }

    public static Tab newTab(Context context, String tabId, String tabTitle) {
      return newTab(context, tabId, tabTitle, null);
    }

    public void hideTag() {
      if (tabTagView != null) {
        tabTagView.setVisibility(View.INVISIBLE);
      }
    }

    public void showTag() {
      if (tabTagView != null) {
        tabTagView.setVisibility(View.VISIBLE);
      }
    }

    public void setAppearance(int textSize, int color, float alpha) {
      tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      if (tabTagView != null) {
        // Tag text is two thirds of the title size in integer arithmetic, so 63px gives 42px.
        tabTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 2 / 3);
      }
      tabTextView.setTextColor(color);
      // View.setAlpha is only available from API level 11
      if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
        // alpha arrives on a 0-255 scale and may be fractional from interpolation, so 178.5
        // becomes 178.5 / 255 = 0.7.
        tabTextView.setAlpha(alpha / 255);
      }
    }
  }
}
