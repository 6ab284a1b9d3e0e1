package com.solnovel.live;

/**
 * String resource IDs for the app, in the form the Android build writes them. Since these are
 * compile-time constant ints, Java copies the values into every class that reads them. A changed
 * value only takes effect once those callers are recompiled too. Pass the IDs to getString or
 * getText in the same build rather than persisting them.
 */
public final class R$string {
  /**
   * Fields are sorted by name, not by value. This one is 0x29 and the next is 0x1d, so
   * neighbouring IDs cannot be worked out by arithmetic. All 80 fields share the 0x7f0b prefix and
   * their low parts cover 0x0000 to 0x004f, each used exactly once.
   */
  public static final int Commons_Cancel = 0x7f0b0029;
  public static final int Commons_Continue = 0x7f0b001d;
  public static final int Commons_JavaScriptDialog = 0x7f0b001c;
  public static final int Commons_No = 0x7f0b002c;
  public static final int Commons_Ok = 0x7f0b0028;
  public static final int Commons_PleaseWait = 0x7f0b002a;
  public static final int Commons_Proceed = 0x7f0b0027;
  public static final int Commons_SslExpired = 0x7f0b0022;
  public static final int Commons_SslIDMismatch = 0x7f0b0021;
  public static final int Commons_SslNotYetValid = 0x7f0b0023;
  public static final int Commons_SslUntrusted = 0x7f0b0020;
  public static final int Commons_SslWarning = 0x7f0b001e;
  public static final int Commons_SslWarningsHeader = 0x7f0b001f;
  public static final int Commons_Yes = 0x7f0b002b;
  public static final int HttpAuthenticationDialog_DialogTitle = 0x7f0b0024;
  public static final int HttpAuthenticationDialog_Password = 0x7f0b0026;
  public static final int HttpAuthenticationDialog_UserName = 0x7f0b0025;
  public static final int Main_FileChooserPrompt = 0x7f0b001a;
  public static final int VideoLoading = 0x7f0b001b;
  /**
   * The abc_ entries take the sixteen low slots, 0x0000 to 0x000f. The app's own strings start at
   * 0x0010 with app_name.
   */
  public static final int abc_action_bar_home_description = 0x7f0b0001;
  public static final int abc_action_bar_home_description_format = 0x7f0b0005;
  public static final int abc_action_bar_home_subtitle_description_format = 0x7f0b0006;
  public static final int abc_action_bar_up_description = 0x7f0b0002;
  public static final int abc_action_menu_overflow_description = 0x7f0b0003;
  public static final int abc_action_mode_done = 0x7f0b0000;
  public static final int abc_activity_chooser_view_see_all = 0x7f0b000d;
  public static final int abc_activitychooserview_choose_application = 0x7f0b000c;
  public static final int abc_searchview_description_clear = 0x7f0b0009;
  public static final int abc_searchview_description_query = 0x7f0b0008;
  public static final int abc_searchview_description_search = 0x7f0b0007;
  public static final int abc_searchview_description_submit = 0x7f0b000a;
  public static final int abc_searchview_description_voice = 0x7f0b000b;
  public static final int abc_shareactionprovider_share_with = 0x7f0b000f;
  public static final int abc_shareactionprovider_share_with_application = 0x7f0b000e;
  public static final int abc_toolbar_collapse_description = 0x7f0b0004;
  public static final int about_us = 0x7f0b0034;
  public static final int action_settings = 0x7f0b0012;
  public static final int app_name = 0x7f0b0010;
  public static final int check_network = 0x7f0b0042;
  public static final int check_new_version = 0x7f0b002e;
  public static final int check_new_version_fail = 0x7f0b0030;
  public static final int chonghuafei = 0x7f0b003d;
  public static final int current_is_new_version = 0x7f0b002f;
  public static final int device_sensor_desc = 0x7f0b003b;
  public static final int download_fail = 0x7f0b002d;
  public static final int error_code_desc = 0x7f0b0037;
  public static final int exit_press_back_twice_message = 0x7f0b0031;
  public static final int footer_hint_load_normal = 0x7f0b004e;
  public static final int footer_hint_load_ready = 0x7f0b004f;
  public static final int header_hint_refresh_loading = 0x7f0b004c;
  public static final int header_hint_refresh_normal = 0x7f0b004a;
  public static final int header_hint_refresh_ready = 0x7f0b004b;
  public static final int header_hint_refresh_time = 0x7f0b004d;
  public static final int hello_world = 0x7f0b0011;
  public static final int hight_accuracy_desc = 0x7f0b0039;
  public static final int homepage_search_contact_hint = 0x7f0b0013;
  public static final int hot_city = 0x7f0b0019;
  public static final int life_text_price = 0x7f0b003e;
  public static final int life_text_provide = 0x7f0b003f;
  public static final int load_empty = 0x7f0b0048;
  public static final int load_error = 0x7f0b0049;
  public static final int load_full = 0x7f0b0046;
  public static final int load_ing = 0x7f0b0045;
  public static final int location_fail = 0x7f0b0044;
  public static final int location_text = 0x7f0b0015;
  public static final int main_tab_life = 0x7f0b0016;
  public static final int main_tab_my = 0x7f0b0017;
  public static final int main_tab_navigation = 0x7f0b0018;
  public static final int network_retry = 0x7f0b0041;
  public static final int option_setting_text = 0x7f0b0043;
  public static final int payPhone = 0x7f0b003c;
  public static final int qa_title = 0x7f0b0038;
  public static final int saving_battery_desc = 0x7f0b003a;
  public static final int search_city_hint = 0x7f0b0014;
  public static final int search_empty = 0x7f0b0047;
  public static final int startlocation = 0x7f0b0035;
  public static final int stoplocation = 0x7f0b0036;
  public static final int user_login = 0x7f0b0032;
  public static final int user_logout = 0x7f0b0033;
  public static final int webview_loading = 0x7f0b0040;
}
