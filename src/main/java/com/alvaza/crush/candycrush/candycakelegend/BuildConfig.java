package com.alvaza.crush.candycrush.candycakelegend;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
