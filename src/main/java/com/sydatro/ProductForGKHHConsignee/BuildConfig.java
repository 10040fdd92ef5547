package com.sydatro.ProductForGKHHConsignee;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
