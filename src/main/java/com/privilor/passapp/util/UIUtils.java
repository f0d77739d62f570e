/*
 * Helpers for activity UI: status bar look and padding on Lollipop and later, a shared set of
 * loading dialogs, and choosing an offer's drawable from its items. The loading dialogs share
 * static state: each show call adds a new dialog to a list, and one dismiss call closes and
 * forgets all of them, so shows and dismisses need not be paired. setOfferIcon first reads item
 * amounts by type, then walks a priority chain that differs for prepaid and other offers.
 */
package com.privilor.passapp.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Item;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class UIUtils {

  /**
   * Every dialog shown and not yet dismissed; static, so it outlives single activities and is
   * shared by all callers.
   */
  private static List<LoadingDialog> loaderDialogList = new ArrayList<>();
  /**
   * Holds only the most recently created dialog; dismissal goes through the list, not this field.
   */
  private static LoadingDialog loaderDialog;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void setTranslucentStatusBar(Activity activity) {
    // The runtime check is what keeps older devices from calling this; the annotation only quiets
    // lint.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void setStatusBarColor(Activity activity, int statusBarColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
    }
  }

  /**
   * Padding is set after the next global layout, and the listener then removes itself, so later
   * layouts don't apply it again.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void setStatusBarPadding(final Context context, final View view) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // once the view is laid out, push its content below the status bar
      ViewTreeObserver vto = view.getViewTreeObserver();
      ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onGlobalLayout() {
          // Left, right and bottom padding are overwritten with 0, replacing any padding the
          // layout gave the view.
          view.setPadding(0, UIUtils.getStatusBarHeight(context), 0, 0);
          // remove the Listener when finished
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      };
      vto.addOnGlobalLayoutListener(globalLayoutListener);

    }
  }


  /**
   * Looks up the platform status_bar_height dimension by name; getIdentifier gives 0 when it is
   * missing, and then the height is 0.
   */
  public static int getStatusBarHeight(Context context) {
    int result = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }



  /**
   * Each call adds another dialog even if one is already showing, all under the same tag;
   * commitAllowingStateLoss lets this run after the activity saved its state.
   */
  public static void showProgressDialog(FragmentActivity activity) {
    loaderDialog = LoadingDialog.newInstance();
    loaderDialogList.add(loaderDialog);
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.add(loaderDialog, "InformationAlertDialogFragment");
    ft.commitAllowingStateLoss();
  }

  /**
   * Closes every dialog from every show call and empties the list; with none shown it does
   * nothing.
   */
  public static void dismissProgressDialog() {
    for (LoadingDialog ldf : loaderDialogList) {
      ldf.dismissAllowingStateLoss();
    }
    loaderDialogList.clear();
  }

  /**
   * Puts the icon to the left of the text.
   */
  public static void setOfferIcon(Offer currentOffer, TextView txtOffer) {
      setOfferIcon(currentOffer, txtOffer, false);
  }

  /**
   * Puts the icon above the text.
   */
  public static void setOfferIconTop(Offer currentOffer, TextView txtOffer) {
      setOfferIcon(currentOffer, txtOffer, true);
  }

  public static void setOfferIcon(Offer currentOffer, TextView txtOffer, boolean isTop) {
        int drink = 0;
        int beer = 0;
        int bottle = 0;
        int drinkPremium = 0;
        int bottlePremium = 0;
        int shot = 0;
        int discount = 0;
        int girlsFree = 0;
        int ladiesNight = 0;

        // For a repeated type the last item's amount wins, since each match overwrites rather than
        // adds; ENTRANCE and unknown types are ignored. A null list or null item type throws.
        ArrayList<Item> items = currentOffer.getItems();
        for (Item item : items) {
            if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_DRINK)) {
                drink = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_BEER)) {
                beer = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_BOTTLE)) {
                bottle = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_DRINK_PREMIUM)) {
                drinkPremium = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_BOTTLE_PREMIUM)) {
                bottlePremium = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_SHOT)) {
                shot = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_DISCOUNT)) {
                discount = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_GIRLS_FREE)) {
                girlsFree = item.getAmount();
            } else if (item.getType().equalsIgnoreCase(OfferItemsUtils.TYPE_LADIES_NIGHT)) {
                ladiesNight = item.getAmount();
            }
        }

        int iconResource;
        // Order sets priority: a prepaid offer with drink 1 and bottle 2 gets the single-drink
        // icon, because drink is tested first. Prepaid offers never look at shot, discount,
        // girls-free or ladies-night amounts.
        if (currentOffer.isPrePaid()) {
            // An amount of exactly 1 picks the single icon and 2 or more the double one; 0 or a
            // negative amount falls through.
            if (drink == 1) {
                iconResource = R.drawable.icon_pre_copa;
            } else if (drink > 1) {
                iconResource = R.drawable.icon_pre_2_copas;
            } else if (beer == 1) {
                iconResource = R.drawable.icon_pre_cervaza;
            } else if (beer > 1) {
                iconResource = R.drawable.icon_pre_2_cervezas;
            } else if (bottle > 0) {
                iconResource = R.drawable.icon_pre_botella;
            } else if (drinkPremium > 0) {
                iconResource = R.drawable.icon_pere_copa_p_m;
            } else if (bottlePremium > 0) {
                iconResource = R.drawable.icon_pre_botella_p_m;
            } else {
                iconResource = R.drawable.icon_pre_sincopa;
            }
        } else {
            // Offers that are not prepaid ignore bottle amounts; girls-free and ladies-night share
            // one icon, and no positive amount at all gives the fallback icon.
            if (drink == 1) {
                iconResource = R.drawable.icon_concopa;
            } else if (drink > 1) {
                iconResource = R.drawable.icon_2_copas;
            } else if (beer == 1) {
                iconResource = R.drawable.icon_cerveza;
            } else if (beer > 1) {
                iconResource = R.drawable.icon_2_cervezas;
            } else if (shot > 0) {
                iconResource = R.drawable.icon_chupito;
            } else if (discount > 0) {
                iconResource = R.drawable.icon_descuento;
            } else if (girlsFree > 0) {
                iconResource = R.drawable.icon_chicagratis;
            } else if (ladiesNight > 0) {
                iconResource = R.drawable.icon_chicagratis;
            } else {
                iconResource = R.drawable.icon_gratis;
            }
        }

        // Passing 0 for the other sides clears any drawable set there earlier, so moving between
        // top and left leaves no old icon behind.
        if (isTop) {
            txtOffer.setCompoundDrawablesWithIntrinsicBounds(0, iconResource, 0, 0);
        } else {
            txtOffer.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
        }
    }

}
