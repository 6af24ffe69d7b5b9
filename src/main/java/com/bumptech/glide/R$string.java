/*
 * Holds integer identifiers for string resources as compile-time constants, so other code can name
 * a string by a field instead of a raw number. The class has no state and no behavior, and only
 * its static fields are used.
 */
package com.bumptech.glide;

/**
 * Generated string resource ids.
 */
public final class R$string {

  /**
   * The private constructor stops any instance from being made outside the class, since every
   * member is static.
   */
  private R$string() {}
  
  /**
   * Static final int fields set from literals are inlined by the compiler at each use, so a
   * changed value here only takes effect in callers after they are recompiled. The values from
   * here through the collapse description run consecutively, 27 ids in all.
   */
  public static final int abc_action_bar_home_description = 2131886087;
  public static final int abc_action_bar_up_description = 2131886088;
  public static final int abc_action_menu_overflow_description = 2131886089;
  public static final int abc_action_mode_done = 2131886090;
  public static final int abc_activity_chooser_view_see_all = 2131886091;
  public static final int abc_activitychooserview_choose_application = 2131886092;
  public static final int abc_capital_off = 2131886093;
  public static final int abc_capital_on = 2131886094;
  public static final int abc_menu_alt_shortcut_label = 2131886095;
  public static final int abc_menu_ctrl_shortcut_label = 2131886096;
  public static final int abc_menu_delete_shortcut_label = 2131886097;
  public static final int abc_menu_enter_shortcut_label = 2131886098;
  public static final int abc_menu_function_shortcut_label = 2131886099;
  public static final int abc_menu_meta_shortcut_label = 2131886100;
  public static final int abc_menu_shift_shortcut_label = 2131886101;
  public static final int abc_menu_space_shortcut_label = 2131886102;
  public static final int abc_menu_sym_shortcut_label = 2131886103;
  public static final int abc_prepend_shortcut_label = 2131886104;
  public static final int abc_search_hint = 2131886105;
  public static final int abc_searchview_description_clear = 2131886106;
  public static final int abc_searchview_description_query = 2131886107;
  public static final int abc_searchview_description_search = 2131886108;
  public static final int abc_searchview_description_submit = 2131886109;
  public static final int abc_searchview_description_voice = 2131886110;
  public static final int abc_shareactionprovider_share_with = 2131886111;
  public static final int abc_shareactionprovider_share_with_application = 2131886112;
  public static final int abc_toolbar_collapse_description = 2131886113;
  /**
   * These last two ids fall outside the consecutive run above and differ from each other by 20, so
   * ids in this class cannot be assumed contiguous.
   */
  public static final int search_menu_title = 2131886568;
  public static final int status_bar_notification_info_overflow = 2131886588;
}
