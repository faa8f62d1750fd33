package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseGroupActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps through the Contacts tab as a person would: tab bar, rows, list items, dialogs.
 */
public abstract class ContactsBase extends ServerBase {

    /** Logs in and opens the Contacts tab of the main screen. */
    protected static MainActivity contactsOf(String loginNo) throws Exception {
        MainActivity main = login(loginNo, "123456");
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            if ("通讯录".contentEquals(tab.getText())) {
                tab.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.noscrollistview));
        return main;
    }

    /** Clicks a row of the Contacts tab (or any view) and returns the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        return follow(nextStarted());
    }

    /** The adapter's row for position, built as the list would build it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** The text of a view inside a list row. */
    protected static String textIn(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The texts of one view over all rows. */
    protected static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(textIn(list, i, id));
        }
        return texts;
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    protected static void longClickItem(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    /** Presses a button of the confirmation dialog on show, checking its message. */
    protected static void answer(String message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(message, ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(button).performClick();
    }

    /** Presses the title bar's right text button of a TitleActivity screen. */
    protected static void titleRight(Activity activity) {
        click(activity, R.id.title_right_textview);
    }

    protected static String extra(Intent intent, String name) {
        return intent.getStringExtra(name);
    }

    /**
     * On the group member chooser: opens the department at position dept (one without
     * sub-departments), ticks the named people in its member picker and brings the picks back.
     */
    protected static void pick(ChooseGroupActivity choose, int dept, String... names) throws Exception {
        final RecyclerView depts = choose.findViewById(R.id.recycle_vertical_view);
        waitFor(() -> depts.getAdapter().getItemCount() > dept);
        RecyclerView.Adapter adapter = depts.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(depts, 0);
        adapter.onBindViewHolder(holder, dept);
        holder.itemView.performClick();
        Intent pickerIntent = nextStarted();
        ChooseApprovalPeople picker = follow(pickerIntent);
        final ListView people = picker.findViewById(R.id.listView);
        waitFor(() -> people.getAdapter() != null);
        List<String> all = texts(people, R.id.user_name);
        for (String name : names) {
            ((CheckBox) row(people, all.indexOf(name)).findViewById(R.id.is_checked)).setChecked(true);
        }
        titleRight(picker);
        shadowOf(choose).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
