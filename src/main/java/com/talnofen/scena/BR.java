/*
 * Integer ids for bindable variables, passed to setVariable and notifyPropertyChanged.
 */
package com.talnofen.scena;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
