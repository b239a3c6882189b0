/*
 * Robolectric tests that reflect over R's nested classes and check four things: each constant
 * resolves to a resource of the same type and name; strings, drawables and animations load;
 * PopupAnimation sets the window enter and exit animations; and each layout inflates with its
 * declared ids as the expected widget classes. LAYOUTS drives the inflation test. WIDGETS maps
 * each id name to a class name through ordered regular expressions, and widget() returns the first
 * match.
 */
package com.valsalio.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R's constants against the resources that aapt packaged from src/main/res. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    /** Each layout and the ids it declares, in R's order (../shared/layouts.md). */
    private static final String[] LAYOUTS = {
        "main list_flash",
        "main_sm main root",
        "main_sm_gridview_item image progress title",
        "main_sm_help main_help_ll help_title_tv back_button help_tv",
        "main_sm_input_bank_card main_input_bank_card main_input_bank_card_ll img_card_hint text_card_hint"
            + " amount_hint_ll text_charge_amount amount_hint_tv amount_select_ll input_card_gridview"
            + " bank_card_bind_info_ll bind_hint_tv bind_user_btn_continue bind_user_bank_card_hint_buttom"
            + " bank_card_info_ll bank_card text_bank_card_number edt_bank_card_num bank_card_more"
            + " text_bank_card_name edt_bank_card_name text_bank_card_id edt_bank_card_id ll_khdq"
            + " text_bank_card_area edt_bank_card_area text_bank_card_phonenum edt_bank_card_phonenum btn_continue"
            + " text_card_hint_buttom bank_confirm_ll get_tip_hint edt_bank_card_confirm btn_confirm"
            + " text_card_hint_confirm",
        "main_sm_input_card main_input_card text_back_ground_color_input_card main_input_card_ll Spinner_ll"
            + " Card_num_ll text_card_number edt_card_num Card_psw_ll text_card_password edt_card_psw btn_submit",
        "main_sm_menu main_menu text_back_ground_color_sm_main main_menu_ll title_layout user_img_hint user_hint"
            + " btn_inquiry btn_help main_menu_gridview",
        "main_sm_query_listview_item card_type paid_amount pay_date pay_text_ret pay_img_ret",
        "main_sm_query_more_button more_btn",
        "main_sm_query_tabs main_tab text_back_ground_color_query_tabs main_tab_ll main_radio radio_button_day"
            + " radio_button_week radio_button_month list",
        "main_sm_sky_pay main_sky_pay_ll hint_tv hint_progressBar bottom_btns_layout comfirm_btn cancel_btn",
        "main_sm_submit_result_dialog sub_ret_dialog imge_ret_bg sub_ret_tv button_left button_right scrollview"
            + " sub_hint_tv",
        "main_sm_waiting_dialog frameLayout1 waitdialoghint image_hint",
        "main_sm_warning_popup text_hint_title text_hint",
        "onlinehelp_activity_main container btnClose btnQueryMsg btnLeaveMsg btnCall containerCall containerLeaveMsg",
        "onlinehelp_activity_query_msg hide_layout_title btnBack btnExit btnClear",
        "onlinehelp_view_call tvCall tvTime",
        "onlinehelp_view_call_",
        "onlinehelp_view_leave_msg etProblem tvTextNum btnScreenshot3 btnScreenshot2 btnScreenshot1 note etContact",
        "onlinehelp_view_query_msg_item_content itemContainer hide_layout_opt layoutAdd etAdd rbGroup rbYes rbNo"
            + " btnAdd btnEvaluate",
        "onlinehelp_view_query_msg_item_title tvStatusTop tvStatusBottom tvProblem",
        "sm_input_gridview_item",
    };

    /** The widget that an id's name gives, first rule first (layouts.md; radio_button_… before …button…). */
    private static final String[][] WIDGETS = {
        {"scrollview", "ScrollView"}, {"frameLayout1", "FrameLayout"}, {"rbGroup|main_radio", "RadioGroup"},
        {"progress|hint_progressBar", "ProgressBar"}, {"list|list_flash", "ListView"}, {".*gridview", "GridView"},
        {".*_ll|ll_.*|.*layout.*|container.*|itemContainer", "LinearLayout"},
        {"image.*|img.*|imge_.*|.*_img_.*", "ImageView"},
        {"rb.*|radio_button_.*", "RadioButton"},
        {".*btn.*|.*button.*|bank_card_more", "Button"},
        {"et.*|edt_.*", "EditText"},
        {"tv.*|.*_tv|text_.*|.*hint.*|title|note|card_type|paid_amount|pay_date|pay_text_ret", "TextView"},
        {".*", "LinearLayout"},
    };

    /**
     * Inflation and AnimationUtils take a Context, while the lookups below go through res.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantNamesThePackagedResourceOfItsTypeAndName() throws Exception {
        // getClasses returns R's public nested classes, so every resource type R declares is
        // covered without naming the types one by one.
        for (Class<?> type : R.class.getClasses()) {
            for (Field f : type.getFields()) {
                // The expected name is package:type/entry, so a field main in R.layout gives
                // com.valsalio.sdk.im:layout/main, and the type part comes from the nested class's
                // simple name.
                String name = "com.valsalio.sdk.im:" + type.getSimpleName() + "/" + f.getName();
                assertEquals(name, res.getResourceName(f.getInt(null)));
            }
        }
    }

    @Test
    public void stringsDrawablesAndAnimationsLoad() throws Exception {
        for (Field f : R.string.class.getFields()) {
            // An empty string fails, so each string must have text in the default configuration.
            assertFalse(f.getName(), res.getString(f.getInt(null)).isEmpty());
        }
        for (Field f : R.drawable.class.getFields()) {
            // A null theme loads the drawable with no theme attributes applied.
            assertNotNull(f.getName(), res.getDrawable(f.getInt(null), null));
        }
        for (Field f : R.anim.class.getFields()) {
            // sm_cycle_7 is left out of this loop and is checked below as an interpolator instead.
            if (f.getInt(null) != R.anim.sm_cycle_7) {
                assertNotNull(f.getName(), AnimationUtils.loadAnimation(context, f.getInt(null)));
            }
        }
        assertTrue(AnimationUtils.loadInterpolator(context, R.anim.sm_cycle_7) instanceof CycleInterpolator);
        // sm_shake's interpolator must be a CycleInterpolator, so the shake oscillates rather than
        // running in one direction.
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.sm_shake).getInterpolator() instanceof CycleInterpolator);
    }

    /** Applying a style that is missing passes silently: the constant check above finds every style. */
    @Test
    public void popupAnimationStyleGivesThePopupsAnimations() {
        Resources.Theme theme = res.newTheme();
        // The theme from newTheme starts empty, and force set to true lets the style's values
        // replace any that are already there.
        theme.applyStyle(R.style.PopupAnimation, true);
        // Indices in the returned array follow the attribute array's order: 0 is the enter
        // animation and 1 is the exit animation.
        TypedArray popup = theme.obtainStyledAttributes(
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        // An unset attribute yields the default 0, which fails this comparison.
        assertEquals(R.anim.sm_popup_enter, popup.getResourceId(0, 0));
        assertEquals(R.anim.sm_popup_exit, popup.getResourceId(1, 0));
    }

    @Test
    public void everyLayoutInflatesWithItsIdsAsTheirWidgets() throws Exception {
        // A layout added to R without a row in LAYOUTS, or a row removed, changes the count and
        // fails here. A row whose name R lacks fails later at getField.
        assertEquals(R.layout.class.getFields().length, LAYOUTS.length);
        for (String layout : LAYOUTS) {
            // The first word is the layout name and the rest are ids. A row with only a name, such
            // as onlinehelp_view_call_, checks only that the layout inflates.
            String[] names = layout.split(" ");
            // With a null parent the inflated root is the layout's own root view, so an id
            // declared on that root is found too.
            View root = LayoutInflater.from(context).inflate(R.layout.class.getField(names[0]).getInt(null), null);
            for (int k = 1; k < names.length; k++) {
                // An id missing from R.id throws NoSuchFieldException here. An id that R has but
                // this layout lacks gives null and fails the next assert.
                View view = root.findViewById(R.id.class.getField(names[k]).getInt(null));
                assertNotNull(names[0] + ": " + names[k], view);
                // Simple names are compared exactly, so a subclass or a widget of another name
                // fails even if it would behave alike.
                assertEquals(names[0] + ": " + names[k], widget(names[k]), view.getClass().getSimpleName());
            }
        }
    }

    private static String widget(String id) {
        for (String[] rule : WIDGETS) {
            // Rules are tried in WIDGETS order, and String.matches needs the whole id to match.
            // For example, radio_button_day reaches the RadioButton rule before the .*button.*
            // Button rule, and hint_progressBar hits ProgressBar before the .*hint.* TextView
            // rule.
            if (id.matches(rule[0])) {
                return rule[1];
            }
        }
        // The final .* rule matches any id, so this line is not reached, but Java needs a return
        // or throw after the loop.
        throw new AssertionError(id);
    }
}
