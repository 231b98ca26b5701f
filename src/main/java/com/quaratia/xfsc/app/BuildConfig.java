package com.quaratia.xfsc.app;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
