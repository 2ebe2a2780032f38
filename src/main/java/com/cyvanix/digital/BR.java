/*
 * Numbers the data-binding variables: _all is 0 and the named ones run 1 to 16, and InnerBrLookup
 * in DataBinderMapperImpl maps each of these ids back to the same name.
 */
package com.cyvanix.digital;

public class BR {
  public static final int BlindMyVm = 1;

  public static final int BlindVm = 2;

  public static final int SynthesMyVm = 3;

  public static final int SynthesVm = 4;

  public static final int _all = 0;

  public static final int aboutVm = 5;

  public static final int bankCardListVm = 6;

  public static final int collectionVm = 7;

  public static final int destoryVm = 8;

  public static final int editViewModel = 9;

  public static final int loginVm = 10;

  public static final int myVm = 11;

  public static final int payVm = 12;

  public static final int photoVm = 13;

  public static final int realAuthVm = 14;

  public static final int shareVm = 15;

  public static final int viewModel = 16;
}
