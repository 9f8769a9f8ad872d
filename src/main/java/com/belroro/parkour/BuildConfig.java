package com.belroro.parkour;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
