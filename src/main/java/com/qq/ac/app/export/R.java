package com.qq.ac.app.export;

public final class R {


  private R() {

  }

  public static final class string {

    public static final int app_name = 0x7f100076;


    private string() {

    }
  }
}
