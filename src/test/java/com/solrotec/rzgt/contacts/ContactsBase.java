package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseGroupActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.List;

/**
 * Steps through the Contacts tab as a person would: the tab, my groups and the group member
 * chooser. Rows, list items and dialogs are ServerBase's.
 */
public abstract class ContactsBase extends ServerBase {

    /** Logs in and opens the Contacts tab of the main screen. */
    protected static MainActivity contactsOf(String loginNo) throws Exception {
        MainActivity main = login(loginNo, "123456");
        openTab(main, "通讯录");
        assertNotNull(main.findViewById(R.id.noscrollistview));
        return main;
    }

    /** Logs in and opens my groups from the Contacts tab, once its list has loaded. */
    protected static QunZuActivity groupsOf(String loginNo) throws Exception {
        return groupsOf(contactsOf(loginNo));
    }

    /** Opens my groups from the Contacts tab, once its list has loaded. */
    protected static QunZuActivity groupsOf(MainActivity main) throws Exception {
        QunZuActivity groups = open(main, R.id.lin_member);
        final ListView list = groups.findViewById(R.id.grouplist_listview);
        waitFor(() -> list.getAdapter() != null);
        return groups;
    }

    /** Opens the chat of the first group in my groups. */
    protected static ChatActivity chatFrom(QunZuActivity groups) throws Exception {
        tap((ListView) groups.findViewById(R.id.grouplist_listview), 0);
        return follow(nextStarted());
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
}
