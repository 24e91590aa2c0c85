/*
 * Holds one public string constant, shared with TagNames.TAG's value.
 */
package app.company;

public abstract class KeyNames {

  public static String KEY = "dx.a";
}
