package com.galbenex.budgetdemo;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
