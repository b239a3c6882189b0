/*
 * Runs under Robolectric as a single test: it turns a layout name into its R.layout constant by
 * reflection, inflates it with no parent, and walks the tree depth first, printing each view's
 * simple class name and id entry name.
 */
package com.valsalio.sdk.im;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example: it does the host's part, inflating the layout that the system property
 * {@code layout} names under R.style.ImTheme, and prints its views, indented by depth, then the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutExample {
    @Test
    public void printLayout() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ImTheme);
        // An unknown name makes getField throw NoSuchFieldException, which fails the test.
        int layout = R.layout.class.getField(System.getProperty("layout", "onlinehelp_activity_main")).getInt(null);
        print(LayoutInflater.from(context).inflate(layout, null), "");
        System.out.println(context.getString(R.string.app_name));
    }

    private static void print(View view, String indent) {
        // Views with no id print no name, since NO_ID has no entry name to look up.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                // Each level adds two spaces, so the root prints with none, a child with two and a
                // grandchild with four.
                print(group.getChildAt(k), indent + "  ");
            }
        }
    }
}
