package app.sonic;

/**
 * Marks a pager adapter whose page changes a LogViewPager keeps track of.
 */
public interface LogPagerAdapter {
}
