/*
 * Runs the bid and tender flows on the WorkflowBase helpers: log in, open the bid tile's list,
 * then pass, reject or route items through the approval and reviewer screens, and check both the
 * screens and the server's BidApi pending lists. The local helpers only narrow the base helpers to
 * the bid list screen. Tests rely on the six seeded items being pending and on the main list
 * dropping by one row for each decided item once its refresh arrives, so counts run 6, 5, 4.
 */
package com.solrotec.rzgt.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.project.WorkflowBase;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListZTBiaoDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppZhaoTBListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.BidListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.DealPerson1Activity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FenBiaoDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ZTBPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ZhaoBiaoDetailActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.ZtbApprovalDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stub.server.BidApi;

/**
 * Bids and tenders (jobs 29-37) against the stand-in server. zhangwei reviews six notices: the
 * splits ZB-2024-011 "城东配电站改造工程设备招标分标方案" and ZB-2024-012 "电缆附件分标", the tender
 * documents ZB-2024-021 "城东配电站改造工程招标文件" (next reviewer 王强 or 赵磊, three files) and
 * ZB-2024-022 "办公楼消防改造招标文件" (last reviewer), and the awards ZB-2024-031 "配电设备采购定标"
 * (next person 王强, two bidders) and ZB-2024-032 "电缆采购定标" (last). He already passed the
 * tender document "仓储中心货架招标文件".
 */
public class BidsTest extends WorkflowBase {

    /** Logs in and taps the bid tile (A_00_004) of the Apps tab. */
    private static BidListActivity bids() throws Exception {
        // Waiting for all six rows means every seeded item is on screen before a test looks rows
        // up by name.
        BidListActivity list = openTile("zhangwei", "招投标");
        waitRows(list(list), 6);
        return list;
    }

    /**
     * Every lookup of the main bid list goes through this one view id.
     */
    private static ListView list(BidListActivity bids) {
        return bids.findViewById(R.id.listView);
    }

    /**
     * The type parameter lets the caller name the screen the row opens, such as the split screen
     * or the general detail screen.
     */
    private static <T extends FragmentActivity> T open(BidListActivity bids, String name) throws Exception {
        return openRow(list(bids), name);
    }

    private static AppListDetailActivity detail(BidListActivity bids, String name) throws Exception {
        return detail(list(bids), name);
    }

    /**
     * Reads the server's pending items for the given account id directly, not through any screen,
     * keeping each item's noticename; tests use it to see which account an item has moved to after
     * a decision.
     */
    private static List<String> pending(String accountId) {
        List<String> names = new ArrayList<String>();
        for (JsonElement e : server.area(BidApi.class).pendingItems(accountId)) {
            names.add(e.getAsJsonObject().get("noticename").getAsString());
        }
        return names;
    }

    /** Opens the approval screen from a bid detail and types an opinion. */
    private static ApprovalActivity approval(View approvalRow, String opinion) throws Exception {
        // openView taps the row and follows the screen it starts; the opinion is typed before the
        // caller chooses pass or reject.
        ApprovalActivity approval = openView(approvalRow);
        opinion(approval, opinion);
        return approval;
    }

    @Test
    public void theBidTileListsPendingItemsAndTheModules() throws Exception {
        BidListActivity bids = bids();
        assertEquals("招投标", ((TextView) bids.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("城东配电站改造工程设备招标分标方案", "电缆附件分标", "城东配电站改造工程招标文件",
                "办公楼消防改造招标文件", "配电设备采购定标", "电缆采购定标"), texts(list(bids), R.id.tex_name));
        // Only the first row's time is checked; the rows keep the seed's order.
        assertEquals("2024-05-06 10:20", texts(list(bids), R.id.tex_time).get(0));
        // The module grid has three cells in this order, and tests open them by position: 0
        // splits, 1 tender documents, 2 awards.
        assertEquals(Arrays.asList("分标审批", "招标文件", "定标审批"),
                texts((GridView) bids.findViewById(R.id.app_gridView), R.id.app_name));
    }

    @Test
    public void aModuleListsItsPendingAndApprovedItems() throws Exception {
        BidListActivity bids = bids();
        AppZhaoTBListActivity module = openRow((GridView) bids.findViewById(R.id.app_gridView), 1);
        // The module screen holds two fragments, pending at index 0 and approved at index 1; both
        // must exist and the approved one must have its view before either list is read.
        waitFor(() -> module.getSupportFragmentManager().getFragments().size() == 2
                && page(module, 1).getView() != null);
        assertEquals("招标文件", ((TextView) module.findViewById(R.id.title)).getText().toString());
        ListView pendingList = page(module, 0).getView().findViewById(R.id.list_refresh);
        waitRows(pendingList, 2);
        assertEquals(Arrays.asList("城东配电站改造工程招标文件", "办公楼消防改造招标文件"), texts(pendingList, R.id.tex_name));
        ListView approved = page(module, 1).getView().findViewById(R.id.list_refresh);
        waitRows(approved, 1);
        assertEquals(Arrays.asList("仓储中心货架招标文件"), texts(approved, R.id.tex_name));

        // An approved item opens without the approval button.
        AppListDetailActivity detail = openRow(approved, 0);
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2
                && page(detail, 0).getView() != null);
        // The approval row sits on the detail's info page and is hidden for an item that has
        // already been decided.
        assertEquals(View.GONE, info(detail, R.id.re_approval).getVisibility());
    }

    @Test
    public void loadingMoreKeepsAModulesPendingItems() throws Exception {
        AppZhaoTBListActivity module = openRow((GridView) bids().findViewById(R.id.app_gridView), 1);
        waitFor(() -> page(module, 0).getView() != null);
        ListView pendingList = page(module, 0).getView().findViewById(R.id.list_refresh);
        waitRows(pendingList, 2);
        // The list already holds every pending item, so a load-more must leave the same two rows;
        // the fixed sleep gives a reply that would replace them time to arrive, and idle runs it
        // before the check.
        loadMore(pendingList);
        Thread.sleep(500); // a reload from another list would be back by now
        idle();
        assertEquals(Arrays.asList("城东配电站改造工程招标文件", "办公楼消防改造招标文件"), texts(pendingList, R.id.tex_name));
    }

    @Test
    public void aModuleWithNothingPendingShowsItsEmptyView() throws Exception {
        BidListActivity bids = openTile("lina", "招投标"); // lina reviews no bids
        AppZhaoTBListActivity module = openRow((GridView) bids.findViewById(R.id.app_gridView), 1);
        waitFor(() -> page(module, 0).getView() != null);
        View empty = page(module, 0).getView().findViewById(R.id.lay_no_data);
        // The empty view is awaited first; the list must then hold no rows at all.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount((ListView) page(module, 0).getView().findViewById(R.id.list_refresh)));
    }

    @Test
    public void aBidShowsItsDetailFilesAndRecords() throws Exception {
        AppListDetailActivity detail = detail(bids(), "城东配电站改造工程招标文件");
        assertEquals("城东配电站改造工程招标文件", ((TextView) info(detail, R.id.tex_title)).getText().toString());
        assertEquals("2024-05-28", ((TextView) info(detail, R.id.tex_end)).getText().toString());
        // The phone row becoming visible marks the info page as filled in, after which the file
        // grid, its re_to child and the materials row are checked.
        waitFor(() -> info(detail, R.id.tel).getVisibility() == View.VISIBLE);
        assertEquals(2, rowCount((GridView) info(detail, R.id.noscrollgridview))); // three files: two and "more"
        assertEquals(View.VISIBLE, info(detail, R.id.tel).findViewById(R.id.re_to).getVisibility());
        assertEquals(View.VISIBLE, info(detail, R.id.lin_mater).getVisibility());

        // Records sit on the detail's second page; the single record is the submission, with name,
        // action and time of day.
        ListView records = page(detail, 1).getView().findViewById(R.id.listView);
        waitRows(records, 1);
        assertEquals(Arrays.asList("陈静"), texts(records, R.id.top_name));
        assertEquals(Arrays.asList("提交"), texts(records, R.id.content));
        assertEquals(Arrays.asList("14:30:00"), texts(records, R.id.time));
    }

    @Test
    public void moreThanTwoFilesOpenTheWholeListOfTheBid() throws Exception {
        AppListDetailActivity detail = detail(bids(), "城东配电站改造工程招标文件");
        GridView files = (GridView) info(detail, R.id.noscrollgridview);
        waitRows(files, 2);
        // With more than two files, tapping cell 0 of the short grid opens the enclosure screen,
        // which lists all three file names.
        EnclosureActivity all = openRow(files, 0);
        GridView grid = all.findViewById(R.id.noscrollgridview);
        assertEquals(Arrays.asList("招标文件正文.doc", "技术规范书.pdf", "评标办法.doc"), texts(grid, R.id.app_name));
    }

    @Test
    public void aSplitShowsItsDetailAndPurchaseItems() throws Exception {
        FenBiaoDetailActivity split = open(bids(), "城东配电站改造工程设备招标分标方案");
        assertEquals("城东配电站改造工程设备招标分标方案", ((TextView) split.findViewById(R.id.tex_title)).getText().toString());
        assertEquals("陈静", ((TextView) split.findViewById(R.id.tex_zb)).getText().toString());
        assertEquals(View.VISIBLE, split.findViewById(R.id.re_tittle).getVisibility()); // long name
        // The materials row of a split opens its purchase items: lot numbers in tex_bh and
        // quantities in tex_num, in row order.
        ZTBPurchaseActivity items = openView(split.findViewById(R.id.lin_mater));
        waitRows((ListView) items.findViewById(R.id.listView), 2);
        assertEquals(Arrays.asList("BD-01", "BD-02"), texts((ListView) items.findViewById(R.id.listView), R.id.tex_bh));
        assertEquals(Arrays.asList("2", "16"), texts((ListView) items.findViewById(R.id.listView), R.id.tex_num));
    }

    @Test
    public void anAwardListsItsBiddersAsPurchaseItems() throws Exception {
        AppListDetailActivity detail = detail(bids(), "配电设备采购定标");
        waitFor(() -> info(detail, R.id.lin_mater).getVisibility() == View.VISIBLE);
        ZTBPurchaseActivity suppliers = openView(info(detail, R.id.lin_mater));
        // On an award the same purchase screen shows its dingbiao section, and its rows are the
        // bidders with their prices as plain strings.
        assertEquals(View.VISIBLE, suppliers.findViewById(R.id.dingbiao).getVisibility());
        ListView rows = suppliers.findViewById(R.id.listView);
        waitRows(rows, 2);
        assertEquals(Arrays.asList("示例电气设备有限公司", "样例开关制造有限公司"), texts(rows, R.id.suppliername));
        assertEquals(Arrays.asList("3568000", "3621000"), texts(rows, R.id.price));
    }

    @Test
    public void approvingAndRejectingSplitsReachTheServerAndTheListFollows() throws Exception {
        BidListActivity bids = bids();
        FenBiaoDetailActivity split = open(bids, "城东配电站改造工程设备招标分标方案");
        ApprovalActivity approval = approval(split.findViewById(R.id.re_approval), "同意分标");
        // Passing a split asks for confirmation first; answer clicks the dialog's right button
        // once that message shows, and on success the approval screen finishes.
        click(approval, R.id.pass);
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("审批成功");
        assertTrue(approval.isFinishing());
        waitRows(list(bids), 5); // the refresh broadcast

        FenBiaoDetailActivity other = open(bids, "电缆附件分标");
        ApprovalActivity reject = approval(other.findViewById(R.id.re_approval), "分标不合理");
        // Rejecting needs no confirmation dialog, so there is no answer call before the toast.
        click(reject, R.id.boh);
        waitToast("驳回成功");
        waitRows(list(bids), 4);
        assertFalse(texts(list(bids), R.id.tex_name).contains("电缆附件分标"));

        // Both decided splits now sit on the splits module's approved page, in the order asserted
        // below.
        AppZhaoTBListActivity module = openRow((GridView) bids.findViewById(R.id.app_gridView), 0);
        waitFor(() -> module.getSupportFragmentManager().getFragments().size() == 2
                && page(module, 1).getView() != null);
        ListView approved = page(module, 1).getView().findViewById(R.id.list_refresh);
        waitRows(approved, 2);
        assertEquals(Arrays.asList("电缆附件分标", "城东配电站改造工程设备招标分标方案"), texts(approved, R.id.tex_name));
    }

    @Test
    public void aTenderDocumentGoesToTheChosenReviewer() throws Exception {
        BidListActivity bids = bids();
        AppListDetailActivity detail = detail(bids, "城东配电站改造工程招标文件");
        ApprovalActivity approval = approval(info(detail, R.id.re_approval), "同意");
        click(approval, R.id.pass);
        // A tender document with a next reviewer opens the person screen after pass instead of a
        // dialog; clicking row 1 picks the second candidate, the title button submits, and the
        // item then leaves one account's pending list for another's.
        DealPerson1Activity persons = follow(nextStarted());
        ListView people = persons.findViewById(R.id.listView2);
        waitRows(people, 2);
        assertEquals(Arrays.asList("王强", "赵磊"), texts(people, R.id.tex_name));
        people.performItemClick(rows(people).getView(1, null, people), 1, 1);
        click(persons, R.id.title_right_textview);
        answer("您确定要审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        assertTrue(pending("1006").contains("城东配电站改造工程招标文件"));
        assertFalse(pending("1001").contains("城东配电站改造工程招标文件"));
        waitRows(list(bids), 5);
    }

    @Test
    public void deselectingThePreselectedReviewerAsksForOneAndSubmitsNothing() throws Exception {
        AppListDetailActivity detail = detail(bids(), "城东配电站改造工程招标文件");
        click(approval(info(detail, R.id.re_approval), "同意"), R.id.pass);
        DealPerson1Activity persons = follow(nextStarted());
        ListView people = persons.findViewById(R.id.listView2);
        waitRows(people, 2);
        // The first candidate is already selected, so this click deselects it; submitting with
        // nobody chosen shows a toast and leaves the server's pending lists unchanged.
        people.performItemClick(rows(people).getView(0, null, people), 0, 0); // 王强 was preselected
        click(persons, R.id.title_right_textview);
        waitToast("请选择审批人！");
        assertTrue(pending("1001").contains("城东配电站改造工程招标文件"));
        assertFalse(pending("1003").contains("城东配电站改造工程招标文件"));
    }

    @Test
    public void theLastReviewerPassesOrRejectsATenderDocumentWithoutChoosing() throws Exception {
        BidListActivity bids = bids();
        AppListDetailActivity detail = detail(bids, "办公楼消防改造招标文件");
        ApprovalActivity reject = approval(info(detail, R.id.re_approval), "补充资质要求");
        // For the last reviewer, rejecting goes straight to the server with no person screen, and
        // the detail screen finishes along with the approval screen.
        click(reject, R.id.boh);
        waitToast("驳回成功");
        assertTrue(detail.isFinishing());
        waitRows(list(bids), 5);
        assertFalse(pending("1001").contains("办公楼消防改造招标文件"));
    }

    @Test
    public void anAwardGoesToTheNextPersonOrIsRefused() throws Exception {
        BidListActivity bids = bids();
        AppListDetailActivity detail = detail(bids, "配电设备采购定标");
        ApprovalActivity approval = approval(info(detail, R.id.re_approval), "同意定标");
        click(approval, R.id.pass);
        DealPerson1Activity persons = follow(nextStarted());
        waitRows((ListView) persons.findViewById(R.id.listView2), 1);
        // The one candidate is already selected, so submitting without a click routes the award.
        click(persons, R.id.title_right_textview); // 王强 is preselected
        answer("您确定要审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        assertTrue(pending("1003").contains("配电设备采购定标"));
        waitRows(list(bids), 5);

        AppListDetailActivity last = detail(bids, "电缆采购定标");
        ApprovalActivity refuse = approval(info(last, R.id.re_approval), "报价过高");
        click(refuse, R.id.boh);
        waitToast("驳回成功");
        waitRows(list(bids), 4);
        assertFalse(pending("1001").contains("电缆采购定标"));
    }

    @Test
    public void theLastPersonPassesAnAwardAfterConfirming() throws Exception {
        BidListActivity bids = bids();
        AppListDetailActivity detail = detail(bids, "电缆采购定标");
        // An empty opinion is accepted for a pass; only the confirmation is asked.
        ApprovalActivity approval = approval(info(detail, R.id.re_approval), "");
        click(approval, R.id.pass);
        answer("您确定要审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        waitRows(list(bids), 5);
        assertFalse(pending("1001").contains("电缆采购定标"));
    }

    @Test
    public void anAwardPassedFromItsModuleLeavesTheModulesPendingList() throws Exception {
        // The module is launched through a controller rather than follow, so the test can drive
        // pause and resume; the pending list is reloaded on resume and drops from two rows to one.
        tap((GridView) bids().findViewById(R.id.app_gridView), 2);
        ActivityController<AppZhaoTBListActivity> module = launch(nextStarted());
        waitFor(() -> page(module.get(), 0).getView() != null);
        ListView pendingList = page(module.get(), 0).getView().findViewById(R.id.list_refresh);
        waitRows(pendingList, 2);
        AppListDetailActivity detail = detail(pendingList, "电缆采购定标");
        click(openView(info(detail, R.id.re_approval)), R.id.pass);
        answer("您确定要审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");

        module.pause().resume();
        waitRows(pendingList, 1);
        assertEquals(Arrays.asList("配电设备采购定标"), texts(pendingList, R.id.tex_name));
    }

    @Test
    public void theTenderDetailScreensShowATenderStartedWithTheirExtras() throws Exception {
        login("zhangwei", "123456");
        // Starting the screens directly with their extras skips the list, so the login has to be
        // done by hand first.
        ZhaoBiaoDetailActivity tender = start(ZhaoBiaoDetailActivity.class,
                new Intent().putExtra("noticeid", "ZB-2024-021"));
        waitRows((ListView) tender.findViewById(R.id.BDListView), 2);
        assertEquals(Arrays.asList("主变压器", "开关柜"), texts((ListView) tender.findViewById(R.id.BDListView), R.id.tex_bm));
        assertEquals(Arrays.asList("陈静"), texts((ListView) tender.findViewById(R.id.SPListView), R.id.top_name));
        assertEquals(2, rowCount((ListView) tender.findViewById(R.id.fileListView))); // the adapter shows two

        AppListZTBiaoDetailActivity tabs = start(AppListZTBiaoDetailActivity.class,
                new Intent().putExtra(AppListZTBiaoDetailActivity.titleKey, "招标文件"));
        assertEquals("招标文件", ((TextView) tabs.findViewById(R.id.title)).getText().toString());

        // The records fragment is built with its pk_str argument and added without a container;
        // commitNow runs the transaction at once, so getView is set before its list is looked up.
        ZtbApprovalDetailFragment records = new ZtbApprovalDetailFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("pk_str", "ZB-2024-031");
        records.setArguments(args);
        tabs.getSupportFragmentManager().beginTransaction().add(records, null).commitNow();
        ListView rows = records.getView().findViewById(R.id.listView);
        waitRows(rows, 1);
        assertEquals(Arrays.asList("陈静"), texts(rows, R.id.top_name));
    }
}
