package merry.koreashopbuyer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
