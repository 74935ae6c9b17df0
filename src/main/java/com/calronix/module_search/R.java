package com.calronix.module_search;

public final class R {

  private R() {
  }

  public static final class drawable {
    public static final int search = 2131231186;
    public static final int search_btn_bg = 2131231187;
    public static final int search_edit_bg = 2131231188;

    private drawable() {
    }
  }

  public static final class id {
    public static final int btn_search = 2131361898;
    public static final int layout_root = 2131362668;
    public static final int layout_search = 2131362669;
    public static final int et_search = 2131361975;
    public static final int refresh_progress_bar = 2131362789;
    public static final int rlv_list = 2131362796;
    public static final int tv_text_name = 2131362930;
    public static final int tv_text_url = 2131362931;
    public static final int web_view = 2131362957;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_search = 2131558437;
    public static final int item_search_movie = 2131558477;

    private layout() {
    }
  }
}
