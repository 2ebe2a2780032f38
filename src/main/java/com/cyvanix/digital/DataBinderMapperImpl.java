/*
 * Turns layouts inflated in this app module into their generated binding objects and serves the id
 * and tag lookups that a DataBinderMapper overrides. A layout resource id goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local id from 1 to 23, which selects one switch case; that case
 * checks the root view's tag and constructs the matching binding class. getLayoutId maps the other
 * way, from tag string to layout resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * maps a BR id to its variable name through InnerBrLookup. Every table is static and filled once,
 * so instances hold no state of their own, and ids not known here give null or 0.
 */
package com.cyvanix.digital;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvanix.digital.databinding.ActivityAboutBindingImpl;
import com.cyvanix.digital.databinding.ActivityAddressEditor2BindingImpl;
import com.cyvanix.digital.databinding.ActivityBankCardListBindingImpl;
import com.cyvanix.digital.databinding.ActivityBlindListBindingImpl;
import com.cyvanix.digital.databinding.ActivityCancleAccountConfirmBindingImpl;
import com.cyvanix.digital.databinding.ActivityLoginBindingImpl;
import com.cyvanix.digital.databinding.ActivityMyblindListBindingImpl;
import com.cyvanix.digital.databinding.ActivityMysynthesListBindingImpl;
import com.cyvanix.digital.databinding.ActivityPayBindingImpl;
import com.cyvanix.digital.databinding.ActivityPhotoBindingImpl;
import com.cyvanix.digital.databinding.ActivityRealauthBindingImpl;
import com.cyvanix.digital.databinding.ActivitySynthesListBindingImpl;
import com.cyvanix.digital.databinding.ActivityTestBindingImpl;
import com.cyvanix.digital.databinding.FragmentCollection2BindingImpl;
import com.cyvanix.digital.databinding.FragmentMyBindingImpl;
import com.cyvanix.digital.databinding.ShareLayoutBindingImpl;
import com.cyvanix.digital.databinding.ViewHeadNavigationBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupBottomAgreementBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupCenterPromptBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupCenterSynthesBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupGiveAwaySubmitBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupGiveawayBindingImpl;
import com.cyvanix.digital.databinding.ViewPopupVerifycodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 23, each used once; 0 stays unused because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder treats any value not above 0 as a layout this mapper
   * does not bind.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYADDRESSEDITOR2 = 2;

  private static final int LAYOUT_ACTIVITYBANKCARDLIST = 3;

  private static final int LAYOUT_ACTIVITYBLINDLIST = 4;

  private static final int LAYOUT_ACTIVITYCANCLEACCOUNTCONFIRM = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMYBLINDLIST = 7;

  private static final int LAYOUT_ACTIVITYMYSYNTHESLIST = 8;

  private static final int LAYOUT_ACTIVITYPAY = 9;

  private static final int LAYOUT_ACTIVITYPHOTO = 10;

  private static final int LAYOUT_ACTIVITYREALAUTH = 11;

  private static final int LAYOUT_ACTIVITYSYNTHESLIST = 12;

  private static final int LAYOUT_ACTIVITYTEST = 13;

  private static final int LAYOUT_FRAGMENTCOLLECTION2 = 14;

  private static final int LAYOUT_FRAGMENTMY = 15;

  private static final int LAYOUT_SHARELAYOUT = 16;

  private static final int LAYOUT_VIEWHEADNAVIGATION = 17;

  private static final int LAYOUT_VIEWPOPUPBOTTOMAGREEMENT = 18;

  private static final int LAYOUT_VIEWPOPUPCENTERPROMPT = 19;

  private static final int LAYOUT_VIEWPOPUPCENTERSYNTHES = 20;

  /**
   * Listed out of numeric order: the local ids follow the character order of the layout names, and
   * view_popup_give_away_submit sorts before view_popup_giveaway because '_' (95) comes before 'a'
   * (97), so this constant is 22 and the next is 21.
   */
  private static final int LAYOUT_VIEWPOPUPGIVEAWAY = 22;

  private static final int LAYOUT_VIEWPOPUPGIVEAWAYSUBMIT = 21;

  private static final int LAYOUT_VIEWPOPUPVERIFYCODE = 23;

  /**
   * Maps each layout resource id this module binds to its local id; the capacity of 23 equals the
   * number of entries put below, and the static block fills it once when the class loads, before
   * any getDataBinder call can read it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Keys are R.layout values of this module, so a layout from another module or library is
    // absent and looks up as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_address_editor2, LAYOUT_ACTIVITYADDRESSEDITOR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_card_list, LAYOUT_ACTIVITYBANKCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blind_list, LAYOUT_ACTIVITYBLINDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancle_account_confirm, LAYOUT_ACTIVITYCANCLEACCOUNTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_myblind_list, LAYOUT_ACTIVITYMYBLINDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mysynthes_list, LAYOUT_ACTIVITYMYSYNTHESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo, LAYOUT_ACTIVITYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_realauth, LAYOUT_ACTIVITYREALAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_synthes_list, LAYOUT_ACTIVITYSYNTHESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collection2, LAYOUT_FRAGMENTCOLLECTION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_layout, LAYOUT_SHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_head_navigation, LAYOUT_VIEWHEADNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_bottom_agreement, LAYOUT_VIEWPOPUPBOTTOMAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_center_prompt, LAYOUT_VIEWPOPUPCENTERPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_center_synthes, LAYOUT_VIEWPOPUPCENTERSYNTHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_give_away_submit, LAYOUT_VIEWPOPUPGIVEAWAYSUBMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_giveaway, LAYOUT_VIEWPOPUPGIVEAWAY);
    // All 23 local ids are put once each, and each of these layouts also has a tag entry in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_verifycode, LAYOUT_VIEWPOPUPVERIFYCODE);
  }

  /**
   * Builds the binding for a layout inflated as a single root view: the resource id selects a
   * case, and that case constructs the binding only if the root's tag is exactly that layout's tag
   * string, for example layout/activity_login_0 for activity_login; otherwise it throws an
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0 and skips straight to the final return null without
    // reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag is an error and throws a RuntimeException rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Calling equals on the literal compares a tag of any type without a cast; a tag that is
          // not this exact String does not match and falls to the throw below.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // A wrong tag on a known layout throws instead of returning null: passing
          // R.layout.activity_about with a root tagged layout/activity_pay_0 reaches this line.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDRESSEDITOR2: {
          if ("layout/activity_address_editor2_0".equals(tag)) {
            return new ActivityAddressEditor2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_address_editor2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANKCARDLIST: {
          if ("layout/activity_bank_card_list_0".equals(tag)) {
            return new ActivityBankCardListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bank_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLINDLIST: {
          if ("layout/activity_blind_list_0".equals(tag)) {
            return new ActivityBlindListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_blind_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCLEACCOUNTCONFIRM: {
          if ("layout/activity_cancle_account_confirm_0".equals(tag)) {
            return new ActivityCancleAccountConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancle_account_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYBLINDLIST: {
          if ("layout/activity_myblind_list_0".equals(tag)) {
            return new ActivityMyblindListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myblind_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYSYNTHESLIST: {
          if ("layout/activity_mysynthes_list_0".equals(tag)) {
            return new ActivityMysynthesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mysynthes_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTO: {
          if ("layout/activity_photo_0".equals(tag)) {
            return new ActivityPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREALAUTH: {
          if ("layout/activity_realauth_0".equals(tag)) {
            return new ActivityRealauthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_realauth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYNTHESLIST: {
          if ("layout/activity_synthes_list_0".equals(tag)) {
            return new ActivitySynthesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_synthes_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEST: {
          if ("layout/activity_test_0".equals(tag)) {
            return new ActivityTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTION2: {
          if ("layout/fragment_collection2_0".equals(tag)) {
            return new FragmentCollection2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collection2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARELAYOUT: {
          if ("layout/share_layout_0".equals(tag)) {
            return new ShareLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHEADNAVIGATION: {
          if ("layout/view_head_navigation_0".equals(tag)) {
            return new ViewHeadNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_head_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPBOTTOMAGREEMENT: {
          if ("layout/view_popup_bottom_agreement_0".equals(tag)) {
            return new ViewPopupBottomAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_bottom_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPCENTERPROMPT: {
          if ("layout/view_popup_center_prompt_0".equals(tag)) {
            return new ViewPopupCenterPromptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_center_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPCENTERSYNTHES: {
          if ("layout/view_popup_center_synthes_0".equals(tag)) {
            return new ViewPopupCenterSynthesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_center_synthes is invalid. Received: " + tag);
        }
        // Case order in the switch does not matter; 21 comes before 22 here, and each case is
        // reached only by its own local id.
        case  LAYOUT_VIEWPOPUPGIVEAWAYSUBMIT: {
          if ("layout/view_popup_give_away_submit_0".equals(tag)) {
            return new ViewPopupGiveAwaySubmitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_give_away_submit is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOPUPGIVEAWAY: {
          if ("layout/view_popup_giveaway_0".equals(tag)) {
            return new ViewPopupGiveawayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_giveaway is invalid. Received: " + tag);
        }
        // Last of 23 cases; there is no default branch, but every local id from 1 to 23 has a
        // case, so a positive lookup always ends in a return or a throw inside the switch.
        case  LAYOUT_VIEWPOPUPVERIFYCODE: {
          if ("layout/view_popup_verifycode_0".equals(tag)) {
            return new ViewPopupVerifycodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup_verifycode is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // returns or throws; null means this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload for a binding over several root views: a null or empty array, or an unknown layout
   * id, gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking the array first keeps views[0] below from throwing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read and checked for null; the other views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so a known layout with a tagged first view still returns null
      // below; the only difference from an unknown layout is the missing-tag exception.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: a tag such as layout/fragment_my_0 gives
   * R.layout.fragment_my, while a null tag returns 0 before the map is touched.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown tag, and the ternary turns that into 0 instead of
    // unboxing null, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a BR id, for example 11 gives myVm and 0 gives _all; an id outside
   * 0 to 16 gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding new instances of two library mappers, one from
   * androidx.databinding.library.baseAdapters and one from com.chad.library; the list capacity of
   * 2 matches the entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the 17 BR ids, 0 to 16, with the same names as the BR constants; as a nested class its
   * static block runs only when convertBrIdToString first reads sKeys, not when the outer class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(1, "BlindMyVm");
      sKeys.put(2, "BlindVm");
      sKeys.put(3, "SynthesMyVm");
      sKeys.put(4, "SynthesVm");
      // _all is put after id 4, but SparseArray keeps its keys sorted, so the order of these puts
      // does not change any lookup.
      sKeys.put(0, "_all");
      sKeys.put(5, "aboutVm");
      sKeys.put(6, "bankCardListVm");
      sKeys.put(7, "collectionVm");
      sKeys.put(8, "destoryVm");
      sKeys.put(9, "editViewModel");
      sKeys.put(10, "loginVm");
      sKeys.put(11, "myVm");
      sKeys.put(12, "payVm");
      sKeys.put(13, "photoVm");
      sKeys.put(14, "realAuthVm");
      sKeys.put(15, "shareVm");
      sKeys.put(16, "viewModel");
    }
  }

  /**
   * Maps each tag string back to its layout resource id for getLayoutId; it holds the same 23 tags
   * that getDataBinder compares against, and like InnerBrLookup it is filled on first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Keys must match a tag exactly, suffix included: layout/activity_about without _0 is not
      // found, and getLayoutId returns 0 for it.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_address_editor2_0", R.layout.activity_address_editor2);
      sKeys.put("layout/activity_bank_card_list_0", R.layout.activity_bank_card_list);
      sKeys.put("layout/activity_blind_list_0", R.layout.activity_blind_list);
      sKeys.put("layout/activity_cancle_account_confirm_0", R.layout.activity_cancle_account_confirm);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_myblind_list_0", R.layout.activity_myblind_list);
      sKeys.put("layout/activity_mysynthes_list_0", R.layout.activity_mysynthes_list);
      sKeys.put("layout/activity_pay_0", R.layout.activity_pay);
      sKeys.put("layout/activity_photo_0", R.layout.activity_photo);
      sKeys.put("layout/activity_realauth_0", R.layout.activity_realauth);
      sKeys.put("layout/activity_synthes_list_0", R.layout.activity_synthes_list);
      sKeys.put("layout/activity_test_0", R.layout.activity_test);
      sKeys.put("layout/fragment_collection2_0", R.layout.fragment_collection2);
      sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
      sKeys.put("layout/share_layout_0", R.layout.share_layout);
      sKeys.put("layout/view_head_navigation_0", R.layout.view_head_navigation);
      sKeys.put("layout/view_popup_bottom_agreement_0", R.layout.view_popup_bottom_agreement);
      sKeys.put("layout/view_popup_center_prompt_0", R.layout.view_popup_center_prompt);
      sKeys.put("layout/view_popup_center_synthes_0", R.layout.view_popup_center_synthes);
      sKeys.put("layout/view_popup_give_away_submit_0", R.layout.view_popup_give_away_submit);
      sKeys.put("layout/view_popup_giveaway_0", R.layout.view_popup_giveaway);
      sKeys.put("layout/view_popup_verifycode_0", R.layout.view_popup_verifycode);
    }
  }
}
