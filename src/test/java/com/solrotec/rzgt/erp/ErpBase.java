package com.solrotec.rzgt.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.app.AppFragment;
import com.solrotec.rzgt.rzgt.app.Activity.erp.DetailLeftFragment;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/** Opens the ERP screens as a user does and reads what they show. A tall screen shows every row. */
@Config(qualifiers = "w480dp-h2000dp")
abstract class ErpBase extends ServerBase {
    static final String ERP_TILE = "ERP审批";

    /** Taps the ERP tile and waits for the ERP screen it opens to load its notices. */
    static ErpActivity openErp(AppFragment apps) throws Exception {
        tapTile(apps, ERP_TILE);
        Intent intent = nextStarted();
        assertEquals(ErpActivity.class.getName(), intent.getComponent().getClassName());
        ErpActivity erp = follow(intent);
        waitForList(erp, R.id.content_view);
        return erp;
    }

    /** Logs in and opens the ERP tile from the Apps tab. */
    static ErpActivity openErp(String user) throws Exception {
        return openErp(appsTab(user));
    }

    /** Waits until the RecyclerView has rows or the screen shows its empty view. */
    static void waitForList(final android.app.Activity screen, final int listId) throws Exception {
        final RecyclerView list = screen.findViewById(listId);
        final View empty = screen.findViewById(R.id.view_empty);
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        settle();
    }

    /** The texts of one TextView id in each shown row, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the shown row whose TextView id reads text. */
    static void tapRow(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** Taps a notice in the ERP list and opens the detail screen it starts, with its rows loaded. */
    static ErpDetailActivity openNotice(android.app.Activity list, int listId, String subject) throws Exception {
        tapRow((RecyclerView) list.findViewById(listId), R.id.tex_name, subject);
        Intent intent = nextStarted();
        assertEquals(ErpDetailActivity.class.getName(), intent.getComponent().getClassName());
        final ErpDetailActivity detail = follow(intent);
        waitFor(() -> detailList(detail).getAdapter().getCount() > 0 || detail.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        settle();
        return detail;
    }

    static ListView detailList(ErpDetailActivity detail) {
        DetailLeftFragment left = null;
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailLeftFragment) {
                left = (DetailLeftFragment) f;
            }
        }
        assertNotNull(left);
        return left.getView().findViewById(R.id.list_view);
    }

    /** "title=content" for each row of a detail or progress list, as its adapter shows them. */
    static List<String> rows(ListView list, int titleId, int contentId) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < rowCount(list); i++) {
            rows.add(rowText(list, i, titleId) + "=" + rowText(list, i, contentId));
        }
        return rows;
    }

    /** Taps the detail row with this title. */
    static void tapDetailRow(ErpDetailActivity detail, String title) {
        ListView list = detailList(detail);
        List<String> rows = rows(list, R.id.tv_title, R.id.tv_content);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(title + "=")) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows);
    }

    /** A table's cells row by row (the table is given column by column). */
    static List<List<String>> table(ViewGroup table) {
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int c = 0; c < table.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) table.getChildAt(c);
            for (int r = 0; r < column.getChildCount(); r++) {
                if (rows.size() <= r) {
                    rows.add(new ArrayList<String>());
                }
                rows.get(r).add(((TextView) column.getChildAt(r)).getText().toString());
            }
        }
        return rows;
    }
}
