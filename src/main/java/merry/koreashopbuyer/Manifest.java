/*
 * Holds the app's custom permission name as a string constant.
 */
package merry.koreashopbuyer;

public final class Manifest {
  public static final class permission {
    public static final String koreashopbuyer = "getui.permission.GetuiService.merry.koreashopbuyer";
  }
}
