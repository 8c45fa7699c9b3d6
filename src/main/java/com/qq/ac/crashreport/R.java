package com.qq.ac.crashreport;

public final class R {


  private R() {

  }
}
