package com.lanbedex.cseselfservice;

/**
 * A utility class to provide references to properties and bindable methods in the
 * data class. The type of the reference is int and can be used to identify the properties
 * and methods in events that signal update of a field.
 */
public class BR {
  public static final int _all = 0;

  /**
   * viewModel is 1 here, and DataBinderMapperImpl maps id 1 back to "viewModel"; the two must stay
   * in step.
   */
  public static final int viewModel = 1;
}
