package com.ralvavel.physicsquestions;

/**
 * Binding variable ids, in name order from _all. The Impl classes use these numbers as literals.
 */
public class BR {
  public static final int _all = 0;

  public static final int avm = 1;

  public static final int bibleSelectorFragment = 2;

  public static final int mainFragment = 3;

  public static final int makePurchaseFragment = 4;

  public static final int moduleFragment = 5;

  public static final int mpvm = 6;

  public static final int questionFragment = 7;

  public static final int sku = 9;

  public static final int skuDetails = 10;
}
