package com.norrilia.shopbackground;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
