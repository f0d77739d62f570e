/*
 * Item type codes that UIUtils.setOfferIcon compares, ignoring case, against each item's type to
 * read drink, bottle, shot and similar amounts before it picks an offer icon.
 */
package com.privilor.passapp.util;

public class OfferItemsUtils {

  public static final String TYPE_ENTRANCE = "ENTRANCE";
  public static final String TYPE_DRINK = "DRINK";
  public static final String TYPE_BEER = "BEER";
  public static final String TYPE_BOTTLE = "BOTTLE";
  public static final String TYPE_DRINK_PREMIUM = "PREMIUM_DRINK";
  public static final String TYPE_BOTTLE_PREMIUM = "PREMIUM_BOTTLE";
  public static final String TYPE_SHOT = "SHOT";
  public static final String TYPE_DISCOUNT = "DISCOUNT";
  public static final String TYPE_GIRLS_FREE = "GIRLS_FREE";
  public static final String TYPE_LADIES_NIGHT = "LADIES_NIGHT";

}
