package com.brarofen.log;

public final class R {

  public static final class id {
    public static final int tag_log_module;
    public static final int tag_log_view_packages;
    public static final int tag_log_view_enable_card_show;
    public static final int tag_log_card_show_action;
    public static final int tag_log_extra_packages;
    public static final int tag_log_index_packages;
    public static final int tag_log_page_uri;
    public static final int tag_log_page_uri_anchor;
    public static final int tag_log_page_uri_params;
    public static final int tag_log_page_vertical;
    public static final int tag_log_forbidden_page_show;

    static {
      tag_log_module = 2131296262;
      tag_log_view_packages = 2131296268;
      tag_log_view_enable_card_show = 2131296267;
      tag_log_card_show_action = 2131296258;
      tag_log_extra_packages = 2131296259;
      tag_log_index_packages = 2131296261;
      tag_log_page_uri = 2131296263;
      tag_log_page_uri_anchor = 2131296264;
      tag_log_page_uri_params = 2131296265;
      tag_log_page_vertical = 2131296266;
      tag_log_forbidden_page_show = 2131296260;
    }

  }

  public static final class string {
    public static final int app_name = 2131361794;

    public static final int ago = 2131361792;

    public static final int days_ago = 2131361806;

    public static final int yesterday = 2131361907;

    public static final int today = 2131361896;

    public static final int days_later = 2131361807;

    public static final int last_week_prefix = 2131361837;

    public static final int one_week = 2131361855;

    public static final int two_weeks = 2131361898;

    public static final int one_month = 2131361854;

    public static final int and_so_on = 2131361793;

    public static final int january = 2131361834;

    public static final int february = 2131361821;

    public static final int march = 2131361838;

    public static final int april = 2131361796;

    public static final int may = 2131361839;

    public static final int june = 2131361836;

    public static final int july = 2131361835;

    public static final int august = 2131361797;

    public static final int september = 2131361870;

    public static final int october = 2131361853;

    public static final int november = 2131361848;

    public static final int december = 2131361808;

    public static final int monday = 2131361845;

    public static final int tuesday = 2131361897;

    public static final int wednesday = 2131361906;

    public static final int thursday = 2131361894;

    public static final int friday = 2131361825;

    public static final int saturday = 2131361868;

    public static final int sunday = 2131361892;

    public static final int num_split_level_base = 2131361849;

    public static final int num_split_level_base_one = 2131361850;

    public static final int num_split_level_base_two = 2131361852;

    public static final int num_split_level_base_three = 2131361851;

    public static final int seperator_mark = 2131361869;

  }

  public static final class raw {
    public static final int wdjssl = 2131034112;
  }

  public static final class array {
    public static final int month_array = 2131099648;
  }

  public static final class drawable {
    public static final int bg_explore_card_normal = 2130837517;
  }

}
