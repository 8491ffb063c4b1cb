/*
 * Holds integer ids for data binding: 0 for all, 1 for showMessage.
 */
package com.jalralor.showcase;

public class BR {
  public static final int _all = 0;

  public static final int showMessage = 1;
}
