/*
 * Browses the ERP screens without deciding anything. It covers the category tiles and pending
 * notices on the ERP screen, one category's own list, a document's detail rows with their line and
 * attachment screens, the table a plan document shows instead of rows, and a document's approval
 * progress. Each test logs in and opens the ERP tile through ErpBase, which waits for the lists to
 * load. Later screens are reached by tapping a row, checking the class of the intent it starts and
 * following it. The values checked are the seeded documents of zhangwei or wangqiang.
 */
package com.solrotec.rzgt.erp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.app.Activity.erp.DetailRightFragment;
import com.solrotec.rzgt.rzgt.app.Activity.erp.Erp2Activity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailInfoActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.FujianListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43-46: the ERP notices and categories, a category, a document's details and progress. */
public class ErpBrowseTest extends ErpBase {

    @Test
    public void erpTileListsThePendingNoticesAndTheCategories() throws Exception {
        ErpActivity erp = openErp("zhangwei");
        // Opening the tile caches the user's ERP id, in upper case, under toUser in preferences.
        assertEquals("ZHANGWEI", ToolsPreferences.getPreferences("toUser"));
        // Eight category tiles in a fixed order, read from the header RecyclerView.
        assertEquals(asList("采购订单", "采购申请", "内部申请", "资金计划", "保函", "议付计划", "开证计划", "（预）付款申请"),
                texts((RecyclerView) erp.findViewById(R.id.header_view), R.id.app_name));
        RecyclerView notices = erp.findViewById(R.id.content_view);
        // Pending only (90009 is processed), newest first.
        assertEquals(asList(
                "内部申请 PR-2024-0305 需要您审批",
                "（预）付款申请 YF-2024-033 需要您审批",
                "采购申请 PR-2024-0201 需要您审批",
                "资金计划 2024-06 需要您审批",
                "采购订单 PO-2024-0012 需要您审批",
                "议付计划 75001 需要您审批",
                "开证计划 76001 需要您审批",
                "保函 LG-2024-007 需要您审批"), texts(notices, R.id.tex_name));
        // Row 0 is the newest notice, so this sender and time belong to 内部申请 PR-2024-0305.
        assertEquals("发送人：李娜", texts(notices, R.id.tex_ng).get(0));
        assertEquals("2024-05-20 08:55:30", texts(notices, R.id.tex_time).get(0));
        // The empty view stays hidden while notices are shown.
        assertEquals(View.GONE, erp.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void aCategoryListsItsPendingDocuments() throws Exception {
        ErpActivity erp = openErp("zhangwei");
        // The tile is found by its text, not its position.
        tapRow((RecyclerView) erp.findViewById(R.id.header_view), R.id.app_name, "资金计划");
        Intent intent = nextStarted();
        assertEquals(Erp2Activity.class.getName(), intent.getComponent().getClassName());
        Erp2Activity category = follow(intent);
        waitForList(category, R.id.recycler_view);
        // The category screen takes the tile's name as its title.
        assertEquals("资金计划", ((TextView) category.findViewById(R.id.title)).getText().toString());
        // Of zhangwei's eight pending notices only one is a fund plan, so the category lists just
        // that one.
        assertEquals(asList("资金计划 2024-06 需要您审批"),
                texts((RecyclerView) category.findViewById(R.id.recycler_view), R.id.tex_name));
    }

    @Test
    public void aCategoryWithNothingPendingShowsTheEmptyView() throws Exception {
        ErpActivity erp = openErp("wangqiang");
        tapRow((RecyclerView) erp.findViewById(R.id.header_view), R.id.app_name, "保函");
        Erp2Activity category = follow(nextStarted());
        waitForList(category, R.id.recycler_view);
        // wangqiang has no 保函 pending, so the list stays empty and the empty view shows.
        assertEquals(0, ((RecyclerView) category.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, category.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void aDocumentShowsItsDetailsLinesAndAttachments() throws Exception {
        ErpActivity erp = openErp("zhangwei");
        ErpDetailActivity detail = openNotice(erp, R.id.content_view, "采购订单 PO-2024-0012 需要您审批");
        // 明细数据 and 附件 have no content of their own; tapping them opens further screens.
        assertEquals(asList("单据编号=PO-2024-0012", "币种=CNY", "采购金额=125600.5", "税=13%", "供应商=华东钢材有限公司",
                "供应商地点=上海", "说明=二季度钢材采购", "采购员=刘洋", "明细数据=", "附件="),
                rows(detailList(detail), R.id.tv_title, R.id.tv_content));
        // The approval button is enabled because the notice is still pending for this user.
        assertTrue(detail.findViewById(R.id.btn_approval).isEnabled());

        tapDetailRow(detail, "明细数据");
        Intent intent = nextStarted();
        assertEquals(ErpDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        final ErpDetailInfoActivity lines = follow(intent);
        final ViewGroup table = lines.findViewById(R.id.table_layout);
        // The table is filled after the lines load, so the wait is on its children.
        waitFor(() -> table.getChildCount() > 0);
        // table() turns the column-wise layout into rows: a header, then one row per line; for
        // example 20 × 4800 gives the 96000 total of the first line.
        assertEquals(asList(
                asList("物料编码", "物料说明", "单位", "数量", "单价", "总价"),
                asList("GC-001", "热轧钢板 10mm", "吨", "20", "4800", "96000"),
                asList("GC-017", "无缝钢管 DN50", "根", "10", "2960.05", "29600.5")), table(table));

        tapDetailRow(detail, "附件");
        intent = nextStarted();
        assertEquals(FujianListActivity.class.getName(), intent.getComponent().getClassName());
        List<String> names = new ArrayList<String>();
        // The attachments travel in the intent as a serializable list, so they can be checked
        // before the list screen opens.
        for (Attach a : (ArrayList<Attach>) intent.getSerializableExtra("fujian_list")) {
            names.add(a.getAttachname());
            // Each link points at the server the test runs against, under erp/files/.
            assertTrue(a.getLocal_attachlink().startsWith(server.url() + "erp/files/"));
        }
        assertEquals(asList("采购合同.pdf", "报价单.xls"), names);
        FujianListActivity files = follow(intent);
        // The list screen shows the same two attachments.
        assertEquals(2, ((ListView) files.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aFundPlanOpensItsDepartmentAndBankCreditTables() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("zhangwei"), R.id.content_view, "资金计划 2024-06 需要您审批");
        // Row 3 of the fund plan's details is the expected inflow.
        assertEquals("预计流入=3200000", rows(detailList(detail), R.id.tv_title, R.id.tv_content).get(3));

        tapDetailRow(detail, "部门");
        ErpDetailInfoActivity depts = follow(nextStarted());
        final ViewGroup deptTable = depts.findViewById(R.id.table_layout);
        waitFor(() -> deptTable.getChildCount() > 0);
        // The table screen takes the name of the row tapped as its title.
        assertEquals("部门", ((TextView) depts.findViewById(R.id.title)).getText().toString());
        // The two departments' inflows, 1200000 + 2000000, make up the 3200000 shown in the
        // details.
        assertEquals(asList(
                asList("部门编号", "部门名称", "预计流入", "期间"),
                asList("10", "办公室", "1200000", "2024-06"),
                asList("20", "信息中心", "2000000", "2024-06")), table(deptTable));

        tapDetailRow(detail, "银行授信");
        ErpDetailInfoActivity banks = follow(nextStarted());
        final ViewGroup bankTable = banks.findViewById(R.id.table_layout);
        waitFor(() -> bankTable.getChildCount() > 0);
        List<List<String>> rows = table(bankTable);
        assertEquals(asList("银行", "授信总额", "期初剩余授信", "预计释放", "单预计占用价", "预计期末剩余授信", "创建日期", "最后更新日期"), rows.get(0));
        assertEquals(asList("工商银行", "10000000", "6000000", "500000", "1500000", "5000000", "2024-05-15", "2024-05-18"), rows.get(1));
        // A header and two banks; only the first bank's row is checked in full.
        assertEquals(3, rows.size());
    }

    @Test
    public void anLcPlanShowsAllItsRowsAsATable() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("zhangwei"), R.id.content_view, "开证计划 76001 需要您审批");
        // An LC plan leaves the detail list empty and shows its rows in the scrolling table
        // instead.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(0, detailList(detail).getAdapter().getCount());
        List<List<String>> rows = table((ViewGroup) detail.findViewById(R.id.table_layout));
        assertEquals(asList("类型", "部门", "计划期间", "预算金额", "币种", "申请人"), rows.get(0));
        assertEquals(asList("开证", "软件开发部", "2024-06", "80000", "USD", "王强"), rows.get(3));
        // The header plus three plan rows, so rows.get(3) is the last plan row.
        assertEquals(4, rows.size());
        assertTrue(detail.findViewById(R.id.btn_approval).isEnabled());
    }

    @Test
    public void aDocumentWithoutAttachmentsSaysSo() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("wangqiang"), R.id.content_view, "采购订单 PO-2024-0015 请知悉并审批");
        tapDetailRow(detail, "附件");
        // With no attachments the screen shows a toast instead of opening the list screen.
        waitFor(() -> "没有附件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aDocumentShowsItsApprovalProgress() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("wangqiang"), R.id.content_view, "采购订单 PO-2024-0015 请知悉并审批");
        // settle lets the fragment change run before the fragment is looked up.
        click(detail, R.id.btn_sec);
        settle();
        DetailRightFragment right = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailRightFragment) {
                right = (DetailRightFragment) f;
            }
        }
        final ListView progress = right.getView().findViewById(R.id.listView);
        waitFor(() -> progress.getAdapter().getCount() > 0);
        assertEquals(asList("陈静  提交=例行采购", "张伟  批准=同意"), rows(progress, R.id.top_name, R.id.content));
        // The adapter's view for row 1 is built directly, to read the date and time fields that
        // rows() does not cover.
        View last = progress.getAdapter().getView(1, null, progress);
        // The approval's timestamp is shown split into a date field and a time field.
        assertEquals("2024-05-13", ((TextView) last.findViewById(R.id.date)).getText().toString());
        assertEquals("09:01:45", ((TextView) last.findViewById(R.id.time)).getText().toString());
        // The progress fragment must be the one on show, not a hidden one.
        assertFalse(right.isHidden());
    }
}
