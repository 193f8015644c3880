/*
 * Gives int constants for string names. Most entries are literal compile-time constants, and the
 * static initializer sets twelve blank finals. Either way, the values are fixed once the class is
 * initialized.
 */
package app.res;

public final class StringRes {
    public static final int abc_action_bar_home_description = 2131820547;
    /**
     * This field is assigned 2131820548 in the static block, between its literal neighbours
     * 2131820547 and 2131820549.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    /**
     * This field and the next nine get 2131820555 through 2131820564 in the static block, each one
     * higher than the last in declaration order.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    /**
     * Values jump here from 2131820573 to 2131820781, ending the unbroken run that began at
     * 2131820547.
     */
    public static final int search_menu_title = 2131820781;
    public static final int status_bar_notification_info_overflow = 2131820800;

    static {
        // This block runs once, when the class is initialized, and each blank final needs exactly
        // one assignment here.
        abc_action_bar_up_description = 2131820548;
        abc_menu_alt_shortcut_label = 2131820555;
        abc_menu_ctrl_shortcut_label = 2131820556;
        abc_menu_delete_shortcut_label = 2131820557;
        abc_menu_enter_shortcut_label = 2131820558;
        abc_menu_function_shortcut_label = 2131820559;
        abc_menu_meta_shortcut_label = 2131820560;
        abc_menu_shift_shortcut_label = 2131820561;
        abc_menu_space_shortcut_label = 2131820562;
        abc_menu_sym_shortcut_label = 2131820563;
        abc_prepend_shortcut_label = 2131820564;
        abc_searchview_description_search = 2131820568;
    }

    /**
     * The public constructor is empty, so callers read the static fields without needing an
     * instance.
     */
    public StringRes() {
    }
}
