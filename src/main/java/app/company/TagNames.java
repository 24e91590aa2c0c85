/*
 * Holds one public string constant, shared with KeyNames.KEY's value.
 */
package app.company;

public abstract class TagNames {

  public static String TAG = "dx.a";
}
