/*
 * Static helpers that turn compact "yyyyMMdd" date strings into localized display text, byte
 * counts into B/KB/MB labels and tag lists into one slash-separated line. Each date helper parses
 * with a new SimpleDateFormat, reads fields through a Calendar and fills a string resource from
 * the app context, returning an empty string when parsing fails.
 */
package app.sonic;

import com.brarofen.entities.app.IAppLiteInfo;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class FormatUtils
{
  public static String formatRelativeDate(String dateString)
  {
    try
    {
      Date date = new SimpleDateFormat("yyyyMMdd").parse(dateString);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      Calendar now = Calendar.getInstance();
      String[] weekDays = Config.getAppContext().getResources().getStringArray(R.array.week);
      int formatId = R.string.date;
      // Today and yesterday are only detected within the same calendar year, so a date of Dec 31
      // seen on Jan 1 uses the date_with_year format.
      if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
      {
        if (now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR))
          formatId = R.string.date_today;
        else if (now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) + 1)
          formatId = R.string.date_yesterday;
        // Calendar.MONTH is zero-based, hence +1; DAY_OF_WEEK runs 1 (Sunday) to 7, so -1 indexes
        // the week array from 0.
        return Config.getAppContext().getString(formatId, Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
            Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
      }
      return Config.getAppContext().getString(R.string.date_with_year, Integer.valueOf(calendar.get(Calendar.YEAR)),
          Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }
    catch (ParseException e)
    {
      return "";
    }
  }

  public static String formatMonthDay(String dateString)
  {
    try
    {
      Date date = new SimpleDateFormat("yyyyMMdd").parse(dateString);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return Config.getAppContext().getString(R.string.date_day, Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
          Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }
    catch (ParseException e)
    {
      return "";
    }
  }

  public static String formatReviewDate(String dateString)
  {
    try
    {
      Date date = new SimpleDateFormat("yyyyMMdd").parse(dateString);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return Config.getAppContext().getString(R.string.story_review_message, Integer.valueOf(calendar.get(Calendar.YEAR)),
          Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }
    catch (ParseException e)
    {
      return "";
    }
  }

  /**
   * Integer division truncates, so 1536 gives "1KB" and 1048575 gives "1023KB"; a negative size
   * gives an empty string.
   */
  public static String formatSize(int size)
  {
    if (size < 0)
      return "";
    if (size < 1024)
      return size + "B";
    if (size < 1048576)
      return size / 1024 + "KB";
    return size / 1048576 + "MB";
  }

  /**
   * Collects each tag's text in list order, then joins them with " / " between entries.
   */
  public static String joinTags(List<? extends IAppLiteInfo.AppLiteTag> tags)
  {
    List<String> tagNames = new ArrayList<>();
    for (IAppLiteInfo.AppLiteTag tag : tags)
      tagNames.add(tag.getTag());
    return TextJoiner.join(tagNames, " / ");
  }
}
