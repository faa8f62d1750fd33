/*
 * Drives the To-do tab and the OA approval screens end to end, each test logging in afresh against
 * a server that OaBase.freshServer restarts from its seed, so an approval in one test never
 * changes another's lists. A test walks list, detail, then approval, attachment or flow page, and
 * checks both the screens and what other users then see. The lists screen must be brought back
 * with comeBack before its tabs are read again, because that is when they reload after a task has
 * changed.
 */
package com.solrotec.rzgt.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.Activity.AppListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppManageListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FliesListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.OADealPersonActivity;
import com.solrotec.rzgt.rzgt.app.Activity.OaListActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.ApprovalDetailFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The jobs of the To-do tab and the OA approvals, one test each, from the login on. */
public class OaJobsTest extends OaBase {

    @Test
    public void toDoTabListsThePendingItemsOfEveryKindAndATapOpensOne() throws Exception {
        ListView list = todoTab("zhangwei");
        assertTrue(titles(list).containsAll(Arrays.asList("刘洋请假申请（年假3天）", "关于采购办公设备的请示")));
        // Several rows share a kind, so the set of tex_js texts is checked for containing all four
        // kinds, not for its size.
        assertTrue(new HashSet<String>(texts(list, R.id.tex_js)).containsAll(
                Arrays.asList("OA审批", "项目待办", "招投标", "ERP审批")));

        AppListDetailActivity detail = openRow(list, "刘洋请假申请（年假3天）");
        // The detail screen's information page lists the task's fields; the title must appear
        // among their values.
        List<String> fields = texts((ListView) info(detail).getView().findViewById(R.id.noscrollistview), R.id.tex_value);
        assertTrue(fields.toString(), fields.contains("刘洋请假申请（年假3天）"));
        assertEquals(View.VISIBLE, info(detail).getView().findViewById(R.id.re_approval).getVisibility());
    }

    /**
     * The seed gives zhangwei 12 OA to-do tasks: a first page of 10 and a load-more page of 2.
     */
    @Test
    public void oaTasksByTabArePagedWithPullToRefreshAndLoadMore() throws Exception {
        AppManageListActivity lists = oaLists("zhangwei").get();
        ListView todo = tabList(lists, 0);
        waitFor(() -> rowCount(todo) == 10);
        // Scrolling to row 4 before loading more lets the next assertion prove that appending rows
        // does not jump the list back to the top.
        todo.setSelection(4);
        idle();
        loadMore(todo);
        waitFor(() -> rowCount(todo) == 12);
        assertEquals("the rows read stay in view", 4, todo.getFirstVisiblePosition());
        // The 12 rows give 12 distinct titles only if the second page neither repeats nor skips a
        // first-page task.
        assertEquals("every task once, none skipped", 12, new HashSet<String>(titles(todo)).size());
        assertTrue(titles(todo).contains("刘洋出差上海差旅申请"));

        // A refresh starts over from the first page, so 12 rows fall back to 10 and the first task
        // is on top again.
        pullToRefresh(refreshLayout(todo));
        waitFor(() -> rowCount(todo) == 10);
        assertEquals("刘洋请假申请（年假3天）", titles(todo).get(0));

        // Indexes follow tabList: 1 is 待阅, 2 is 已办, 3 is 已阅.
        assertEquals(Arrays.asList("关于国庆节放假安排的通知"), titles(tabList(lists, 1)));
        assertTrue(titles(tabList(lists, 2)).contains("陈静请假申请（病假1天）"));
        assertEquals(Arrays.asList("2024年一季度工作总结"), titles(tabList(lists, 3)));

        // Tabs visited again show their lists as they were left.
        assertEquals(10, rowCount(tabList(lists, 0)));
        assertTrue(titles(tabList(lists, 2)).contains("陈静请假申请（病假1天）"));
    }

    @Test
    public void aTaskShowsItsContentAttachmentsAndFlowAndOpeningAToReadOneMarksItRead() throws Exception {
        ActivityController<AppManageListActivity> lists = oaLists("zhangwei");
        AppListDetailActivity detail = openRow(tabList(lists.get(), 1), "关于国庆节放假安排的通知");
        View info = info(detail).getView();
        assertTrue(texts((ListView) info.findViewById(R.id.noscrollistview), R.id.tex_value)
                .contains("10月1日至7日放假调休，共7天。"));
        assertEquals(Arrays.asList("放假安排.txt"), texts((GridView) info.findViewById(R.id.noscrollgridview), R.id.app_name));
        // Only a task awaiting approval shows the re_approval row; a document to read hides it.
        assertEquals("no approval on a document to read", View.GONE, info.findViewById(R.id.re_approval).getVisibility());

        // txt_approval switches the detail screen to its flow page, which the loop then looks up
        // among the fragments.
        click(detail, R.id.txt_approval);
        ListView flow = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalDetailFragment) {
                flow = f.getView().findViewById(R.id.listView);
            }
        }
        // The found list is copied to a final local so the waitFor lambda can capture it.
        final ListView flowList = flow;
        // At least five flow steps must load before entries 0 and 3 are read.
        waitFor(() -> flowList.getAdapter() != null && flowList.getAdapter().getCount() >= 5);
        assertEquals("李娜  提交", texts(flowList, R.id.top_name).get(0));
        assertEquals("赵磊  同意", texts(flowList, R.id.top_name).get(3));

        // Opening it told the server it was read; the lists reload when the screen comes back.
        waitFor(() -> "1".equals(ToolsPreferences.getPreferences("isrefresh_list")));
        // Finishing the detail and resuming the lists screen makes the tabs reload, so 待阅 empties
        // and 已阅 gains the notice.
        detail.finish();
        comeBack(lists);
        ListView toRead = tabList(lists.get(), 1);
        waitFor(() -> rowCount(toRead) == 0);
        ListView read = tabList(lists.get(), 3);
        waitFor(() -> titles(read).contains("关于国庆节放假安排的通知"));
    }

    @Test
    public void anAttachmentDownloadsAndOpensAndAZipOpensAsItsFileList() throws Exception {
        AppListDetailActivity detail = openRow(todoTab("zhangwei"), "关于召开年度工作会议的通知");
        GridView files = info(detail).getView().findViewById(R.id.noscrollgridview);
        // The attachments are listed zip first, so position 1 is the text file and position 0 the
        // zip.
        assertEquals(Arrays.asList("会议材料.zip", "会议议程.txt"), texts(files, R.id.app_name));

        tap(files, 1);
        // Confirming the download dialog starts a view intent for the saved file, whose content is
        // then read from disk.
        answer("会议议程.txt", R.id.confirm_dialog_right);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8)
                .startsWith("会议议程"));

        tap(files, 0);
        answer("会议材料.zip", R.id.confirm_dialog_right);
        // A zip opens as a file browser instead of a view intent; its row 0 leads back up a level.
        FliesListActivity unzipped = follow(nextStarted());
        ListView entries = unzipped.getListView();
        assertEquals("返回上一层目录", rowsText(entries).get(0));
        // Entering the folder changes both the rows and the path shown in textView.
        tap(entries, rowsText(entries).indexOf("会议材料"));
        assertTrue(rowsText(entries).containsAll(Arrays.asList("会议议程.txt", "参会人员名单.txt")));
        assertTrue(((TextView) unzipped.findViewById(R.id.textView)).getText().toString().endsWith("/会议材料"));
        tap(entries, rowsText(entries).indexOf("参会人员名单.txt"));
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("参会人员名单.txt"));
    }

    @Test
    public void approvingWithTheAutomaticNextStepMovesTheTaskFromToDoToDone() throws Exception {
        ActivityController<AppManageListActivity> lists = oaLists("zhangwei");
        AppListDetailActivity detail = openRow(tabList(lists.get(), 0), "刘洋请假申请（年假3天）");
        ApprovalActivity approval = approve(detail);
        click(approval, R.id.pass);
        // Submitting asks for confirmation first; after success both the approval and detail
        // screens finish.
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        assertTrue(approval.isFinishing());
        assertTrue(detail.isFinishing());

        comeBack(lists);
        ListView todo = tabList(lists.get(), 0);
        // The to-do tab keeps 10 rows because 12 tasks minus the approved one leaves 11, still a
        // full first page.
        waitFor(() -> rowCount(todo) == 10 && !titles(todo).contains("刘洋请假申请（年假3天）"));
        ListView done = tabList(lists.get(), 2);
        waitFor(() -> titles(done).contains("刘洋请假申请（年假3天）"));
        assertEquals("刘洋请假申请（年假3天）", titles(done).get(0));
        // With the automatic next step, the task lands in lina's to-do.
        assertTrue(titles(todoTab("lina")).contains("刘洋请假申请（年假3天）"));
    }

    @Test
    public void approvingWithAChosenLineAndHandlerGivesTheTaskToThatHandler() throws Exception {
        AppListDetailActivity detail = openRow(todoTab("zhangwei"), "关于采购办公设备的请示");
        ApprovalActivity approval = approve(detail);
        // An opinion is typed before passing, unlike the automatic-step test.
        type(approval, R.id.edittext, "请会签");
        click(approval, R.id.pass);
        pickOnWheel(1); // 部门会签: handlers picked from the departments
        OADealPersonActivity handlers = follow(nextStarted());
        // With 部门会签 chosen, the handler screen shows sp_text and lists departments to pick
        // handlers from.
        assertEquals(View.VISIBLE, handlers.findViewById(R.id.sp_text).getVisibility());
        ListView depts = handlers.findViewById(R.id.bumenlist);
        waitFor(() -> rowCount(depts) > 0);
        tap(depts, texts(depts, R.id.text_name).indexOf("办公室"));
        Intent pick = nextStarted();
        ChooseApprovalPeople people = follow(pick);
        ListView members = people.findViewById(R.id.listView);
        waitFor(() -> rowCount(members) > 0);
        int lina = texts(members, R.id.user_name).indexOf("李娜");
        ((CheckBox) rows(members).getView(lina, null, members).findViewById(R.id.is_checked)).performClick();
        click(people, R.id.title_right_textview);
        assertTrue(people.isFinishing());
        // The picker's result is handed to the handler screen by hand through Robolectric, since
        // nothing delivers it between the two controllers on its own.
        shadowOf(handlers).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        ListView chosen = handlers.findViewById(R.id.listView2);
        assertEquals(Arrays.asList("李娜"), texts(chosen, R.id.tex_name));

        // Submitting from the handler screen finishes all three screens and moves the task from
        // zhangwei's to-do to lina's.
        click(handlers, R.id.title_right_textview);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        assertTrue(handlers.isFinishing() && approval.isFinishing() && detail.isFinishing());
        assertTrue(titles(todoTab("lina")).contains("关于采购办公设备的请示"));
        assertFalse(titles(todoTab("zhangwei")).contains("关于采购办公设备的请示"));
    }

    @Test
    public void rejectingSendsTheTaskBackToTheChosenNodeAndNeedsAnOpinion() throws Exception {
        AppListDetailActivity detail = openRow(todoTab("zhangwei"), "关于召开年度工作会议的通知");
        ApprovalActivity approval = approve(detail);
        // Rejecting with an empty opinion only shows a toast; no node wheel opens.
        click(approval, R.id.boh);
        waitToast("请输入审批意见！");

        type(approval, R.id.edittext, "会议地点待定，请修改后重报");
        click(approval, R.id.boh);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.wheel) != null);
        // The toast names the nodes the wheel offers, in order, so position 0 is 拟稿.
        assertEquals("驳回获取下一环节：拟稿,部门审核", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickOnWheel(0); // 拟稿: back to the drafter
        waitToast("操作成功");
        assertTrue(approval.isFinishing() && detail.isFinishing());
        // Sent back to 拟稿, the task leaves zhangwei's to-do and shows in lina's.
        assertTrue(titles(todoTab("lina")).contains("关于召开年度工作会议的通知"));
        assertFalse(titles(todoTab("zhangwei")).contains("关于召开年度工作会议的通知"));
    }

    @Test
    public void theOaHomeScreensOpenTheModuleListsFromTheirGrid() throws Exception {
        signIn("zhangwei", "123456");
        OaListActivity home = start(OaListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OaListActivity.class).putExtra(OaListActivity.EXTRA_TITLE, "OA审批"));
        ListView tasks = home.findViewById(R.id.listView);
        // The OA home screen lists all 12 of zhangwei's tasks at once, without paging.
        waitFor(() -> rowCount(tasks) == 12);
        GridView modules = home.findViewById(R.id.app_gridView);
        // In both grids the module type sent to the lists screen is the tapped position plus one:
        // position 3 gives "4", position 5 gives "6".
        tap(modules, 3);
        Intent leave = nextStarted();
        assertEquals(AppManageListActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("4", leave.getStringExtra(AppManageListActivity.EXTRA_TYPE));
        assertEquals("请假管理", leave.getStringExtra(AppManageListActivity.EXTRA_TITLE));
        // The module's lists screen really opens and its to-do tab has rows.
        assertTrue(rowCount(tabList(follow(leave), 0)) > 0);

        AppListActivity other = start(AppListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppListActivity.class).putExtra(AppListActivity.titleKey, "OA审批").putExtra(AppListActivity.titleIdKey, "1"));
        GridView grid = other.findViewById(R.id.app_gridView);
        tap(grid, 5);
        Intent report = nextStarted();
        assertEquals("6", report.getStringExtra(AppManageListActivity.EXTRA_TYPE));
        assertEquals("请示报告", report.getStringExtra(AppManageListActivity.EXTRA_TITLE));
    }
}
