/*
 * Holds one public string constant, shared with LabelNames.NAME's value.
 */
package app.company;

public abstract class Labels {

  public static String LABEL = "dx.f";
}
