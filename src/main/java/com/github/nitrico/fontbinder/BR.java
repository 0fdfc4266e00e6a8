/*
 * Assigns each bindable property name a distinct int id. After _all at 0, the ids run
 * consecutively in ASCII order of name, which is why promotionViewModel sorts before promotional.
 */
package com.github.nitrico.fontbinder;

public class BR {
  public static final int _all = 0;

  public static final int blog = 1;

  public static final int channel = 2;

  public static final int city = 3;

  public static final int context = 4;

  public static final int country = 5;

  public static final int details = 6;

  public static final int drawerItem = 7;

  public static final int events = 8;

  public static final int freemiumAppManager = 9;

  public static final int picasso = 10;

  public static final int pricing = 11;

  public static final int pricingList = 12;

  public static final int promotion = 13;

  public static final int promotionList = 14;

  public static final int promotionViewModel = 15;

  public static final int promotional = 16;

  public static final int protocol = 17;

  public static final int protocolsList = 18;

  public static final int purpose = 19;

  public static final int purposeList = 20;

  public static final int referBody = 21;

  public static final int referFriendViewModel = 22;

  public static final int timerData = 23;

  /**
   * viewModel and viewmodel differ only in letter case, so they get separate ids, 24 and 25, and
   * are not interchangeable.
   */
  public static final int viewModel = 24;

  public static final int viewmodel = 25;
}
