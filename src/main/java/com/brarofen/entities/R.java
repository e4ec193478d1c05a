package com.brarofen.entities;

public final class R {
  public static final class string {
    public static final int ebook_state_finish = 0x7f0a001a;
    public static final int ebook_state_stop = 0x7f0a001b;
    public static final int ebook_state_updating = 0x7f0a001c;
    public static final int recommend_award = 0x7f0a0044;
    public static final int recommend_by = 0x7f0a0045;
    public static final int recommend_download_change = 0x7f0a0046;
    public static final int recommend_hot = 0x7f0a0047;
    public static final int recommend_rating = 0x7f0a0049;
    public static final int wan_recommend_card_content = 0x7f0a0071;
  }
}
