/*
 * A ViewPager that logs page shows. Each constructor installs a LogPagerChangeListener on the
 * superclass, and the first layout posts a PageShowLogTask. Listeners that callers set are only
 * stored in a field, and touch handling can be switched off.
 */
package com.brarofen.logv3.toolkit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.sonic.LogPagerChangeListener;
import app.sonic.PageShowLogTask;

public class LogViewPager extends ViewPager {

	private boolean scrollEnabled = true;
    private int currentPage;
    private boolean layoutPosted = false;
    Context context;
	private OnPageChangeListener pageChangeListener;

    /**
     * Static accessors give outside code the private page and listener state. setCurrentPage
     * returns the page it stored, so the call can sit inside an expression.
     */
    public static int setCurrentPage(LogViewPager pager, int page)
    {
      pager.currentPage = page;
      return page;
    }

    public static OnPageChangeListener getPageChangeListener(LogViewPager pager)
    {
      return pager.pageChangeListener;
    }

    public static int getCurrentPage(LogViewPager pager)
    {
      return pager.currentPage;
    }

    public static void postPageShowLog(LogViewPager pager)
    {
      // Setting the flag first stops the next onLayout from posting a second task.
      pager.layoutPosted = true;
      pager.post(new PageShowLogTask(pager));
    }
	
    public LogViewPager(Context context)
    {
      super(context);
      this.context = context;
      // Goes to super because this class's own setOnPageChangeListener only stores the listener
      // and would leave logging uninstalled.
      super.setOnPageChangeListener(new LogPagerChangeListener(this));
    }
    
    public LogViewPager(Context context, AttributeSet attrs)
    {
      super(context, attrs);
      this.context = context;
      super.setOnPageChangeListener(new LogPagerChangeListener(this));
    }
    
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
      super.onLayout(changed, left, top, right, bottom);
      // The flag is never cleared here, so onLayout posts at most once per pager.
      if (!layoutPosted)
      {
    	layoutPosted = true;
        post(new PageShowLogTask(this));
      }
    }
    
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
      pageChangeListener = listener;
    }
    
    /**
     * whether a view scroll able
     * @param scrollEnabled
     */
    public void setScrollEnabled(boolean scrollEnabled) {
	  this.scrollEnabled = scrollEnabled;
	}
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// With scrolling off, returning false from both methods means swipes neither are taken
    	// from children nor change pages.
    	if(!scrollEnabled){
        	return false;
        }
        return super.onInterceptTouchEvent(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!scrollEnabled){
        	return false;
        }
        return super.onTouchEvent(event);
    }
    
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
      // Treats any nested ViewPager as scrollable, so drags inside it go to the inner pager
      // instead of paging this one.
      if ((v != this) && ((v instanceof ViewPager)))
        return true;
      return super.canScroll(v, checkV, dx, x, y);
    }


}
