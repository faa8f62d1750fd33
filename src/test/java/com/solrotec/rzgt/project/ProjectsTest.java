/*
 * Exercises project management from the Apps tile: the pending list, the module pages with paging
 * and refresh, detail files and progress, contract and purchase sub-lists, and every approval
 * outcome. The outcomes are pass, reject, forwarding to a chosen or preselected person, and
 * refusal of a stale task. WorkflowBase restarts the server before each test, so every test starts
 * from the same seeded tasks. Screen results are cross-checked against ProjectApi's pending items
 * for each account id through pending.
 */
package com.solrotec.rzgt.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppXiangMListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.DealPerson1Activity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EquitPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FliesListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.HTFkPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.HTPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.JPurchaseActivity;
import com.solrotec.rzgt.rzgt.app.Activity.XiangMActivity;
import com.solrotec.rzgt.rzgt.app.Activity.XiangMListActivity;
import com.solrotec.rzgt.rzgt.widget.wheel.AbstractWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stub.server.ProjectApi;

/**
 * Projects (jobs 22-28) against the stand-in server. zhangwei holds 17 open project tasks: the 12
 * 立项 plans (PRJ-101 "城东配电站改造项目策划" with three files, then PRJ-111..121), the equipment
 * assignment PRJ-102, the 甲指材料 PRJ-103, the material plan PRJ-104, the contract PRJ-105 (three
 * payment terms) and the contract change PRJ-106; he already passed PRJ-090 and PRJ-091.
 */
public class ProjectsTest extends WorkflowBase {

    /** Logs in and taps the project tile (A_00_003) of the Apps tab. */
    private static XiangMListActivity projects() throws Exception {
        XiangMListActivity list = openTile("zhangwei", "项目管理");
        // Waits for all 17 pending tasks before returning, so lookups by title later in a test
        // cannot miss a row that has not loaded yet.
        waitRows((ListView) list.findViewById(R.id.listView), 17);
        return list;
    }

    private static int row(XiangMListActivity list, String title) {
        // Returns -1 when the title is not listed, which is how a removal from the list is
        // checked.
        return texts((ListView) list.findViewById(R.id.listView), R.id.tex_name).indexOf(title);
    }

    /** Opens a pending project's detail from the project list. */
    private static AppListDetailActivity detail(XiangMListActivity list, String title) throws Exception {
        return detail((ListView) list.findViewById(R.id.listView), title);
    }

    private static List<String> pending(String accountId) {
        List<String> titles = new ArrayList<String>();
        // Reads the pending tasks straight from the server's project area and collects their
        // msg_title values, so a forward is checked on the server and not only on screen.
        for (JsonElement e : server.area(ProjectApi.class).pendingItems(accountId)) {
            titles.add(e.getAsJsonObject().get("msg_title").getAsString());
        }
        return titles;
    }

    @Test
    public void theProjectTileListsPendingProjectsAndTheModules() throws Exception {
        XiangMListActivity list = projects();
        assertEquals("项目管理", ((android.widget.TextView) list.findViewById(R.id.title)).getText().toString());
        List<String> titles = texts((ListView) list.findViewById(R.id.listView), R.id.tex_name);
        assertEquals("城东配电站改造项目策划", titles.get(0));
        assertTrue(titles.contains("配电设备买卖合同"));
        // The list holds only the signed-in account's tasks, so another account's plan must be
        // missing.
        assertFalse(titles.contains("信息中心机房改造项目策划")); // wangqiang's
        assertEquals(Arrays.asList("立项管理", "设备材料服务", "合同模块"),
                texts((GridView) list.findViewById(R.id.app_gridView), R.id.app_name));
    }

    @Test
    public void aModuleListsItsToDoAndDonePagesAndRefreshShowsTheFirstPageOnce() throws Exception {
        XiangMListActivity list = projects();
        GridView modules = list.findViewById(R.id.app_gridView);
        AppXiangMListActivity module = openRow(modules, 0);
        // A module screen has two pager fragments, to-do at index 0 and done at index 1. The test
        // waits until both exist before reading them.
        waitFor(() -> module.getSupportFragmentManager().getFragments().size() == 2);
        ListView toDo = page(module, 0).getView().findViewById(R.id.list_refresh);
        waitRows(toDo, 10);
        assertEquals("城东配电站改造项目策划", texts(toDo, R.id.tex_name).get(0));

        // The last adapter row is the load-more footer. Clicking it fetches the next page: 12
        // plans at 10 per page leaves 2, so the count goes from 10 to 12.
        toDo.getAdapter().getView(toDo.getAdapter().getCount() - 1, null, toDo).performClick(); // load more
        waitRows(toDo, 12);
        assertEquals("老旧小区配电改造项目策划", texts(toDo, R.id.tex_name).get(11));

        pullToRefresh((SwipeRefreshLayout) page(module, 0).getView().findViewById(R.id.swipeList));
        // Refresh must replace the list with the first page and not append it, so the count falls
        // back to exactly 10.
        waitRows(toDo, 10);

        ListView done = page(module, 1).getView().findViewById(R.id.list_refresh);
        waitRows(done, 1);
        assertEquals(Arrays.asList("办公楼消防改造项目策划"), texts(done, R.id.tex_name));
    }

    @Test
    public void aProjectShowsItsDetailFilesAndProgress() throws Exception {
        AppListDetailActivity detail = detail(projects(), "城东配电站改造项目策划");
        ListView fields = (ListView) info(detail, R.id.noscrollistview);
        // The detail has five fields, and the blank remark is left out, so 4 remain.
        waitRows(fields, 4); // the empty 备注 is dropped
        assertTrue(texts(fields, R.id.tex_value).contains("城东配电站改造项目"));
        GridView files = (GridView) info(detail, R.id.noscrollgridview);
        // The grid shows two files and turns the rest into a "more" entry, so a project with three
        // files still shows 2 cells here.
        assertEquals(2, rowCount(files)); // two shown, the third behind "more"
        assertEquals(View.VISIBLE, info(detail, R.id.tel).findViewById(R.id.re_to).getVisibility());
        assertEquals(View.VISIBLE, info(detail, R.id.re_approval).getVisibility());

        // Page 1 of the detail pager is the progress history, here one step with its handler and
        // date.
        ListView progress = page(detail, 1).getView().findViewById(R.id.listView);
        waitRows(progress, 1);
        assertEquals(Arrays.asList("刘洋"), texts(progress, R.id.top_name));
        assertEquals(Arrays.asList("2024-05-10"), texts(progress, R.id.date));
    }

    @Test
    public void moreThanTwoFilesOpenTheWholeListOfTheProject() throws Exception {
        AppListDetailActivity detail = detail(projects(), "城东配电站改造项目策划");
        GridView files = (GridView) info(detail, R.id.noscrollgridview);
        waitRows(files, 2);
        // With more than two files, tapping a cell opens the full list instead of a single file.
        EnclosureActivity all = openRow(files, 0);
        GridView grid = all.findViewById(R.id.noscrollgridview);
        assertEquals(Arrays.asList("项目策划书.pdf", "投资估算表.xls", "现场照片.zip"), texts(grid, R.id.app_name));

        tap(grid, 2);
        // Confirming a .zip opens FliesListActivity on its unpacked contents, which include an
        // entry named after the archive without its extension.
        answer("现场照片.zip", R.id.confirm_dialog_right);
        FliesListActivity unzipped = follow(nextStarted());
        assertTrue(rowsText(unzipped.getListView()).contains("现场照片"));
    }

    @Test
    public void aContractShowsItsItemsAndPaymentTerms() throws Exception {
        AppListDetailActivity detail = detail(projects(), "配电设备买卖合同");
        // The payment-terms row only appears once the contract detail has loaded, so its
        // visibility is the signal that the page is ready.
        waitFor(() -> info(detail, R.id.lin_mater1).getVisibility() == View.VISIBLE);
        assertEquals("合同标的", ((android.widget.TextView) info(detail, R.id.lin_mater).findViewById(R.id.tex_name)).getText().toString());

        HTPurchaseActivity items = openView(info(detail, R.id.lin_mater));
        waitRows((ListView) items.findViewById(R.id.listView), 2);
        assertEquals(Arrays.asList("环网柜", "箱式变电站"), texts((ListView) items.findViewById(R.id.listView), R.id.tex_mc));

        HTFkPurchaseActivity terms = openView(info(detail, R.id.lin_mater1));
        waitRows((ListView) terms.findViewById(R.id.listView), 3);
        // The three payment terms of 30%, 60% and 10% add up to 100% of the contract.
        assertEquals(Arrays.asList("30%", "60%", "10%"), texts((ListView) terms.findViewById(R.id.listView), R.id.tex_lx));
    }

    @Test
    public void equipmentAndPartyAMaterialsOpenTheirOwnPurchaseLists() throws Exception {
        XiangMListActivity list = projects();
        AppListDetailActivity equipment = detail(list, "主变压器设备采购计划");
        waitFor(() -> info(equipment, R.id.lin_mater).getVisibility() == View.VISIBLE);
        EquitPurchaseActivity equip = openView(info(equipment, R.id.lin_mater));
        waitRows((ListView) equip.findViewById(R.id.listView), 2);
        assertEquals(Arrays.asList("主变压器", "开关柜"), texts((ListView) equip.findViewById(R.id.listView), R.id.tex_wlmc));

        // 甲指材料 (type 3) goes through ProjectDetailRequest and its Project2Bean.
        AppListDetailActivity partyA = detail(list, "电缆甲指材料申请");
        waitFor(() -> info(partyA, R.id.lin_mater).getVisibility() == View.VISIBLE);
        // The party-A material detail comes through a different request but still fills the same
        // file grid, here with one file.
        assertEquals(1, rowCount((GridView) info(partyA, R.id.noscrollgridview)));
        JPurchaseActivity materials = openView(info(partyA, R.id.lin_mater));
        waitRows((ListView) materials.findViewById(R.id.listView), 2);
        assertEquals(Arrays.asList("电力电缆", "电缆终端头"), texts((ListView) materials.findViewById(R.id.listView), R.id.tex_wlmc));
    }

    @Test
    public void approvingAProjectDirectlyTakesItOffTheList() throws Exception {
        XiangMListActivity list = projects();
        AppListDetailActivity detail = detail(list, "城东配电站改造项目策划");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        opinion(approval, "同意立项");
        click(approval, R.id.pass);
        // Confirming a pass finishes both the approval and detail screens. A refresh broadcast
        // then reloads the list, taking it from 17 to 16 rows.
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("审批成功");
        assertTrue(approval.isFinishing());
        assertTrue(detail.isFinishing());
        waitRows((ListView) list.findViewById(R.id.listView), 16); // the refresh broadcast
        assertEquals(-1, row(list, "城东配电站改造项目策划"));
    }

    @Test
    public void approvingTheOnlyPendingProjectEmptiesTheList() throws Exception {
        // This account has a single pending plan, so approving it must switch the list to its
        // empty-state view with zero rows.
        XiangMListActivity list = openTile("wangqiang", "项目管理");
        ListView rows = list.findViewById(R.id.listView);
        waitRows(rows, 1);
        AppListDetailActivity detail = detail(list, "信息中心机房改造项目策划");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        opinion(approval, "同意立项");
        click(approval, R.id.pass);
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("审批成功");
        waitFor(() -> list.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount(rows));
    }

    @Test
    public void rejectingNeedsAnOpinionAndShowsAsRejectedInTheDoneList() throws Exception {
        XiangMListActivity list = projects();
        AppListDetailActivity detail = detail(list, "二次设备材料计划");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        click(approval, R.id.boh);
        // A rejection with an empty opinion is refused by a toast before any confirmation dialog,
        // and the test then repeats it with an opinion.
        waitToast("请输入审批意见！");
        opinion(approval, "数量有误");
        click(approval, R.id.boh);
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("驳回成功");
        waitRows((ListView) list.findViewById(R.id.listView), 16);

        // Module 1's done page then holds two tasks, with the rejected one first and its time text
        // ending in the rejection marker.
        AppXiangMListActivity module = openRow((GridView) list.findViewById(R.id.app_gridView), 1);
        waitFor(() -> module.getSupportFragmentManager().getFragments().size() == 2
                && page(module, 1).getView() != null);
        ListView done = page(module, 1).getView().findViewById(R.id.list_refresh);
        waitRows(done, 2);
        assertEquals("二次设备材料计划", texts(done, R.id.tex_name).get(0));
        assertTrue(texts(done, R.id.tex_time).get(0).endsWith("驳回"));
    }

    @Test
    public void aContractGoesToTheChosenMinister() throws Exception {
        AppListDetailActivity detail = detail(projects(), "配电设备买卖合同");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        click(approval, R.id.pass);
        // The duty wheel opens on 部长, whose candidates come from projectMinister.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        DealPerson1Activity persons = openView(sheet.findViewById(R.id.action_sheet_done));
        ListView people = persons.findViewById(R.id.listView2);
        waitRows(people, 1);
        assertEquals(Arrays.asList("王强"), texts(people, R.id.tex_name));
        click(persons, R.id.title_right_textview);
        // Submitting before a person is tapped is refused, and the tap on row 0 afterwards is what
        // makes the forward succeed.
        waitToast("请选择审批人！");
        people.performItemClick(rows(people).getView(0, null, people), 0, 0);
        click(persons, R.id.title_right_textview);
        waitToast("操作成功");
        assertFalse(pending("1001").contains("配电设备买卖合同"));

        XiangMListActivity his = openTile("wangqiang", "项目管理"); // the minister now finds it there
        // The minister's own list now shows two rows: his own pending plan plus the forwarded
        // contract.
        waitRows((ListView) his.findViewById(R.id.listView), 2);
        assertTrue(row(his, "配电设备买卖合同") >= 0);
    }

    @Test
    public void aContractCanGoToADeputyMinisterInstead() throws Exception {
        AppListDetailActivity detail = detail(projects(), "配电设备买卖合同");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        click(approval, R.id.pass);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((AbstractWheel) sheet.findViewById(R.id.wheel)).setCurrentItem(1); // 副部长
        DealPerson1Activity persons = openView(sheet.findViewById(R.id.action_sheet_done));
        ListView people = persons.findViewById(R.id.listView2);
        waitRows(people, 2);
        assertEquals(Arrays.asList("赵磊", "李娜"), texts(people, R.id.tex_name));
        people.performItemClick(rows(people).getView(1, null, people), 1, 1);
        click(persons, R.id.title_right_textview);
        waitToast("操作成功");
        assertTrue(pending("1002").contains("配电设备买卖合同"));
    }

    @Test
    public void anAssignmentGoesToThePreselectedPerson() throws Exception {
        AppListDetailActivity detail = detail(projects(), "主变压器设备采购计划");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        click(approval, R.id.pass);
        // An equipment assignment opens the person picker directly, without a wheel. Both people
        // are preselected, so submitting at once forwards it to account 1004.
        DealPerson1Activity persons = follow(nextStarted());
        ListView people = persons.findViewById(R.id.listView2);
        waitRows(people, 2);
        assertEquals(Arrays.asList("刘洋", "陈静"), texts(people, R.id.tex_name));
        click(persons, R.id.title_right_textview);
        waitToast("操作成功");
        assertTrue(pending("1004").contains("主变压器设备采购计划"));
        assertFalse(pending("1001").contains("主变压器设备采购计划"));
    }

    @Test
    public void aTaskAlreadyDecidedCannotBeDecidedAgain() throws Exception {
        XiangMListActivity list = projects();
        // This intent carries the same task unid, sign, url and type that an approval screen for
        // the contract change would get. It is built before the approval so it can be replayed as
        // a screen left open.
        Intent stale = new Intent().putExtra(ApprovalActivity.unidKey, "TSK-106-1")
                .putExtra(ApprovalActivity.signKey, "2")
                .putExtra(ApprovalActivity.urlKey, "/aipm/contract_change/examChange.action?id=PRJ-106")
                .putExtra(ApprovalActivity.typeKey, "2");
        AppListDetailActivity detail = detail(list, "土建施工合同变更");
        ApprovalActivity approval = openView(info(detail, R.id.re_approval));
        click(approval, R.id.pass);
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("审批成功");

        ApprovalActivity again = start(ApprovalActivity.class, stale); // a second screen left open
        click(again, R.id.pass);
        answer("您确定要继续吗?", R.id.confirm_dialog_right);
        waitToast("该任务已处理或不在您的待办中");
        // The server refuses the replay with its reason, and the screen stays open instead of
        // finishing.
        assertFalse(again.isFinishing());
    }

    @Test
    public void xiangMActivityListsProjectsOfTheWaitingTypeItIsGiven() throws Exception {
        login("zhangwei", "123456");
        XiangMActivity contracts = start(XiangMActivity.class, new Intent()
                .putExtra(XiangMActivity.EXTRA_TITLE, "合同模块")
                .putExtra(XiangMActivity.EXTRA_WAITING_TYPE, "3"));
        ListView list = contracts.findViewById(R.id.listView);
        waitRows(list, 2);
        assertEquals(Arrays.asList("配电设备买卖合同", "土建施工合同变更"), texts(list, R.id.tex_name));
        AppListDetailActivity detail = openRow(list, 1);
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2
                && page(detail, 0).getView() != null);
        // Opening the change reaches the contract-style detail, shown by its payment-terms row
        // becoming visible.
        waitFor(() -> info(detail, R.id.lin_mater1).getVisibility() == View.VISIBLE);
    }
}
