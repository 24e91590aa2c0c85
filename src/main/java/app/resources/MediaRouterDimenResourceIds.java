/*
 * Holds integer resource ids as public static final constants, one per named value, for other code
 * to read; the class is abstract, so it is never instantiated.
 */
package app.resources;

/**
 * Wrapper for the resource id's at compile time.
 */
public abstract class MediaRouterDimenResourceIds {
    /**
     * The ids rise one per field, from 2131165970 here to 2131165989 at the last; values set in
     * the static block fill the gaps in that run.
     */
    public static final int mediarouter_chooser_list_item_padding_bottom = 2131165970;
    public static final int mediarouter_chooser_list_item_padding_end = 2131165971;
    public static final int mediarouter_chooser_list_item_padding_start = 2131165972;
    public static final int mediarouter_chooser_list_item_padding_top = 2131165973;
    public static final int mr_cast_group_volume_seekbar_height = 2131165974;
    /**
     * Fields with no initializer are blank finals, so each must be assigned exactly once in the
     * static block below or the class fails to compile.
     */
    public static final int mr_cast_meta_art_size;
    public static final int mr_cast_meta_subtitle_text_size = 2131165976;
    public static final int mr_cast_route_volume_seekbar_height = 2131165977;
    public static final int mr_cast_seekbar_thumb_size = 2131165978;
    public static final int mr_controller_volume_group_list_item_height;
    public static final int mr_controller_volume_group_list_item_icon_size;
    public static final int mr_controller_volume_group_list_max_height;
    public static final int mr_controller_volume_group_list_padding_top;
    public static final int mr_controller_wifi_icon_size = 2131165983;
    public static final int mr_dialog_fixed_width_major;
    public static final int mr_dialog_fixed_width_minor;
    public static final int mr_dynamic_dialog_header_text_size = 2131165986;
    public static final int mr_dynamic_dialog_route_text_size = 2131165987;
    public static final int mr_dynamic_dialog_row_height;
    public static final int mr_dynamic_volume_group_list_item_height;

    static {
        // These values are set during class initialization, not by constant expressions, so they
        // are not compile-time constants: callers read them at run time instead of inlining them,
        // and they cannot serve as switch case labels.
        mr_cast_meta_art_size = 2131165975;
        mr_controller_volume_group_list_item_height = 2131165979;
        mr_controller_volume_group_list_item_icon_size = 2131165980;
        mr_controller_volume_group_list_max_height = 2131165981;
        mr_controller_volume_group_list_padding_top = 2131165982;
        mr_dialog_fixed_width_major = 2131165984;
        mr_dialog_fixed_width_minor = 2131165985;
        mr_dynamic_dialog_row_height = 2131165988;
        mr_dynamic_volume_group_list_item_height = 2131165989;
    }
}
