package com.lanbedex.cseselfservicelib;

/**
 * A utility class to provide references to properties and bindable methods in the
 * data class. The type of the reference is int and can be used to identify the properties
 * and methods in events that signal update of a field.
 */
public class BR {
  public static final int _all = 0;

  /**
   * viewModel is 1 here, and InnerBrLookup maps id 1 back to "viewModel"; renumbering breaks that
   * reverse lookup.
   */
  public static final int viewModel = 1;
}
