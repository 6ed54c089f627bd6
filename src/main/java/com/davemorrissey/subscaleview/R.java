package com.davemorrissey.subscaleview;

/** Application resources. */
public final class R {

  private R() {}

  public static final class layout {

    public static final int activity_scaleview = 0x7f08003d;

    private layout() {}
  }

  public static final class id {

    public static final int imageView = 0x7f070228;

    private id() {}
  }
}
