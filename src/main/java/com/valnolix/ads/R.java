package com.valnolix.ads;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int cd_duration = 0x7f03009f;

    public static final int cd_progress_color = 0x7f0300a0;

    public static final int cd_progress_light_color = 0x7f0300a1;

    public static final int cd_text = 0x7f0300a2;

    public static final int cd_text_color = 0x7f0300a3;

    public static final int cd_text_size = 0x7f0300a4;
  }

  public static final class drawable {
    private drawable() {}

    public static final int valnolix_countdown_bg = 2131165561;

    public static final int valnolix_cta_bg = 2131165562;

    public static final int valnolix_native_shake_bg_75 = 2131165563;

    public static final int valnolix_region_bg_80 = 2131165564;

    public static final int valnolix_region_bg_blue = 2131165565;

    public static final int valnolix_reward_bottom_bg_white = 2131165566;

    public static final int valnolix_shake_bg_80 = 2131165567;
  }

  public static final class string {
    private string() {}

    public static final int valnolix_notification_title = 2131755216;

    public static final int valnolix_notification_title_more = 2131755217;

    public static final int valnolix_notification_title_more_wait = 2131755218;

    public static final int valnolix_notification_title_wait = 2131755219;
  }

  public static final class style {
    private style() {}

    public static final int ValnoLixWebTheme = 2131820814;
  }

  public static final class styleable {
    private styleable() {}

    public static final int ValnoLixCountdownView_cd_duration = 0;

    public static final int ValnoLixCountdownView_cd_progress_color = 1;

    public static final int ValnoLixCountdownView_cd_progress_light_color = 2;

    public static final int ValnoLixCountdownView_cd_text = 3;

    public static final int ValnoLixCountdownView_cd_text_color = 4;

    public static final int ValnoLixCountdownView_cd_text_size = 5;

    public static final int[] ValnoLixCountdownView = { 0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0300a4 };
  }
}
