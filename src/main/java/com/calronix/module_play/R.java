package com.calronix.module_play;

public final class R {
  private R() { }

  public static final class id {
    public static final int rlv_list = 2131362796;

    public static final int tv_size = 2131362929;

    public static final int tv_title = 2131362932;

    public static final int video_player = 2131362945;

    private id() { }
  }

  public static final class layout {
    public static final int activity_magnet_detail = 2131558431;

    public static final int activity_magnet_play = 2131558432;

    public static final int activity_movie_paly = 2131558434;

    public static final int item_magnet_detail_file_list = 2131558475;

    private layout() { }
  }
}
