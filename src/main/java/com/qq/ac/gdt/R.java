package com.qq.ac.gdt;

public final class R {


  private R() {

  }

  public static final class anim {

    public static final int activity_in_from_bottom = 0x7f01000c;


    private anim() {

    }
  }

  public static final class drawable {

    public static final int gdt_ic_download = 0x7f080328;

    public static final int gdt_ic_enter_fullscreen = 0x7f080329;

    public static final int gdt_ic_exit_fullscreen = 0x7f08032a;

    public static final int gdt_ic_express_back = 0x7f08032b;

    public static final int gdt_ic_express_back_to_port = 0x7f08032c;

    public static final int gdt_ic_express_close = 0x7f08032d;

    public static final int gdt_ic_express_enter_fullscreen = 0x7f08032e;

    public static final int gdt_ic_express_pause = 0x7f08032f;

    public static final int gdt_ic_express_play = 0x7f080330;

    public static final int gdt_ic_express_volume_off = 0x7f080331;

    public static final int gdt_ic_express_volume_on = 0x7f080332;

    public static final int gdt_ic_pause = 0x7f080333;

    public static final int gdt_ic_play = 0x7f080334;

    public static final int gdt_ic_progress_thumb_normal = 0x7f080335;

    public static final int gdt_ic_replay = 0x7f080336;

    public static final int gdt_ic_seekbar_background = 0x7f080337;

    public static final int gdt_ic_seekbar_progress = 0x7f080338;

    public static final int gdt_ic_volume_off = 0x7f080339;

    public static final int gdt_ic_volume_on = 0x7f08033a;


    private drawable() {

    }
  }

  public static final class string {

    public static final int app_name = 0x7f100076;


    private string() {

    }
  }

  public static final class xml {

    public static final int gdt_file_path = 0x7f130001;


    private xml() {

    }
  }
}
