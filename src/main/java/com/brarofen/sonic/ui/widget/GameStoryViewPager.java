/*
 * Pages through game story cards and recycles them. The required GameStoryPagerAdapter records a
 * card's read state when the pager destroys it, then pushes the card onto a stack. instantiateItem
 * pops a card from that stack, or inflates a new one when the stack is empty. Each card is tagged
 * "page.tag." plus its position, which is how getCurrentPage finds the card for the current item.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class GameStoryViewPager
  extends BounceBackViewPager
{
  private static final String PAGE_TAG_PREFIX = "page.tag.";
  
  public GameStoryViewPager(Context context)
  {
    this(context, null);
  }
  
  public GameStoryViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public GameStoryCardView getCurrentPage()
  {
    // Returns null when no attached child carries the current position's tag, for example before
    // that page has been instantiated.
    return (GameStoryCardView)findViewWithTag(PAGE_TAG_PREFIX + getCurrentItem());
  }
  
  @Override
  public void setAdapter(PagerAdapter adapter)
  {
    // Only this adapter sets the position tags and GameStoryCardView pages that getCurrentPage
    // relies on.
    if (!(adapter instanceof GameStoryPagerAdapter)) {
      throw new IllegalStateException("must use GameStoryPagerAdapter");
    }
    super.setAdapter(adapter);
  }
  
  public static class GameStoryPagerAdapter
    extends PagerAdapter
  {
    private Context context;
    private int pageCount;
    private Stack<GameStoryCardView> viewCache;
    
    public GameStoryPagerAdapter(Context context)
    {
      this.context = context;
      this.pageCount = 0;
      this.viewCache = new Stack<GameStoryCardView>();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      if ((object instanceof GameStoryCardView))
      {
        GameStoryCardView cardView = (GameStoryCardView)object;
        cardView.recordReadState();
        container.removeView(cardView);
        this.viewCache.push(cardView);
      }
    }
    
    @Override
    public int getCount()
    {
      // Reports at least one page, so with pageCount 0 the pager still creates one card.
      return Math.max(1, this.pageCount);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      GameStoryCardView cardView;
      if (this.viewCache.isEmpty()) {
        cardView = GameStoryCardView.newInstance(this.context);
      } else {
        // A reused card keeps its old model until setData is given a different one. Its tag is
        // overwritten right away, so it cannot match its former position.
        cardView = this.viewCache.pop();
      }
      cardView.setTag(PAGE_TAG_PREFIX + position);
      container.addView(cardView);
      return cardView;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }
    
    public void setPageCount(int pageCount)
    {
      this.pageCount = pageCount;
      notifyDataSetChanged();
    }
  }
}
