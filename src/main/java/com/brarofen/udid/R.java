package com.brarofen.udid;

public final class R {

  public static final class string {
    public static final int app_name = 0x7f0a0002;
    public static final int ago = 0x7f0a0000;
    public static final int and_so_on = 0x7f0a0001;
    public static final int april = 0x7f0a0004;
    public static final int august = 0x7f0a0005;
    public static final int days_ago = 0x7f0a000e;
    public static final int days_later = 0x7f0a000f;
    public static final int december = 0x7f0a0010;
    public static final int february = 0x7f0a001d;
    public static final int friday = 0x7f0a0021;
    public static final int january = 0x7f0a002a;
    public static final int july = 0x7f0a002b;
    public static final int june = 0x7f0a002c;
    public static final int last_week_prefix = 0x7f0a002d;
    public static final int march = 0x7f0a002e;
    public static final int may = 0x7f0a002f;
    public static final int monday = 0x7f0a0035;
    public static final int november = 0x7f0a0038;
    public static final int num_split_level_base = 0x7f0a0039;
    public static final int num_split_level_base_one = 0x7f0a003a;
    public static final int num_split_level_base_three = 0x7f0a003b;
    public static final int num_split_level_base_two = 0x7f0a003c;
    public static final int october = 0x7f0a003d;
    public static final int one_month = 0x7f0a003e;
    public static final int one_week = 0x7f0a003f;
    public static final int saturday = 0x7f0a004c;
    public static final int seperator_mark = 0x7f0a004d;
    public static final int september = 0x7f0a004e;
    public static final int sunday = 0x7f0a0064;
    public static final int thursday = 0x7f0a0066;
    public static final int today = 0x7f0a0068;
    public static final int tuesday = 0x7f0a0069;
    public static final int two_weeks = 0x7f0a006a;
    public static final int wednesday = 0x7f0a0072;
    public static final int yesterday = 0x7f0a0073;
  }

  public static final class raw {

    public static final int wdjssl = 0x7f050000;
  }

  public static final class drawable {
    public static final int bg_explore_card_normal = 0x7f02000d;
  }

  public static final class array {

    public static final int month_array = 0x7f060000;
  }
}
