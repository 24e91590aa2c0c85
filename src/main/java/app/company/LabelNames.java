/*
 * Holds one public string constant, shared with Labels.LABEL's value.
 */
package app.company;

public abstract class LabelNames {

  public static String NAME = "dx.f";
}
