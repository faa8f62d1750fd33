/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * each fragment keeps its state while another tab is open. fragments and tabs are parallel lists
 * with the same index, and the tag "tab" plus that index ties each fragment to the
 * FragmentManager.
 */
package com.solrotec.rzgt.rzgt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.AppFragment;
import com.solrotec.rzgt.rzgt.contacts.ContactsFragment;
import com.solrotec.rzgt.rzgt.upcoming.UpComingFragment;
import com.solrotec.rzgt.rzgt.user.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after login: a bottom tab bar, one tab per area of the app.
 */
public class MainActivity extends AppCompatActivity {
    /** Set when the IM account logged in on another device. */
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<TextView> tabs = new ArrayList<TextView>();

    public boolean isCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The tabs, in the order of the tab bar; the first is shown.
        addTab("应用", new AppFragment());
        addTab("待办", new UpComingFragment());
        addTab("通讯录", new ContactsFragment());
        addTab("我的", new MineFragment());
        // Must follow the addTab calls, since select walks both lists and expects one entry per
        // tab.
        select(0);
    }

    private void addTab(String title, Fragment fragment) {
        // The index is taken before adding, so the tabs get 0, 1, 2, 3 in call order, and each
        // click listener keeps its own copy.
        final int index = fragments.size();
        // After recreation, the FragmentManager already holds fragments under these tags; reusing
        // them keeps one fragment per tab.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + index);
        fragments.add(restored != null ? restored : fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        ((LinearLayout) findViewById(R.id.main_tabs)).addView(tab,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    /** Shows the tab's fragment, adding it the first time, and marks the tab. */
    private void select(int index) {
        // Example: with nothing added yet, select(2) adds fragment 2 under tag "tab2" and shows
        // it, skips fragments 0, 1 and 3 because they are not added, and colours only tab 2 red.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.color_red : R.color.color_333333));
        }
        transaction.commit();
    }
}
