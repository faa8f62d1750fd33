/*
 * Drives the OA to-do flows through the real screens and checks the results both on screen and in
 * the server's pending lists per account id. Tapping a to-do opens a different detail screen for
 * each kind of item, with its own extras. An approval removes the item from the to-do tab when the
 * user comes back. Lines that are PC-only, department lines with nobody chosen, opinions that are
 * too long and tasks already handled are all refused without sending anything. The header row
 * opens nothing, and Word attachments open with the standard MIME type.
 */
package com.solrotec.rzgt.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppManageListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.EnclosureActivity;
import com.solrotec.rzgt.rzgt.app.Activity.FenBiaoDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.OADealPersonActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules, branches and refusals the OA jobs rest on. */
public class OaRulesTest extends OaBase {

    /**
     * Looks up the row's index by its exact title and taps it, so the title must be on the list.
     * The intent returned is the next activity start recorded after the tap.
     */
    static Intent tapTodo(ListView list, String title) throws Exception {
        tap(list, titles(list).indexOf(title));
        return nextStarted();
    }

    @Test
    public void eachKindOfToDoOpensItsOwnDetailScreen() throws Exception {
        ListView list = todoTab("zhangwei");

        Intent project = tapTodo(list, "城东配电站改造项目策划");
        assertEquals(AppListDetailActivity.class.getName(), project.getComponent().getClassName());
        // Project plans carry title id 2 and approval flag 1, while tender files below carry title
        // id 3 and type id 2, so the detail screen can tell the two kinds apart.
        assertEquals("2", project.getStringExtra(AppListDetailActivity.titleIdKey));
        assertEquals("1", project.getStringExtra(AppListDetailActivity.approvalKey));
        // Project items point the detail screen at an /aipm/ address rather than an OA one.
        assertTrue(project.getStringExtra(AppListDetailActivity.urlKey).contains("/aipm/"));

        Intent tender = tapTodo(list, "办公楼消防改造招标文件");
        assertEquals("3", tender.getStringExtra(AppListDetailActivity.titleIdKey));
        assertEquals("2", tender.getStringExtra(AppListDetailActivity.typeIdKey));

        Intent split = tapTodo(list, "电缆附件分标");
        assertEquals(FenBiaoDetailActivity.class.getName(), split.getComponent().getClassName());

        Intent erp = tapTodo(list, "保函 LG-2024-007 需要您审批");
        // ERP items skip the shared detail screen and hand ErpDetailActivity an id plus the
        // serialized TZLB model, whose TYPE must match the kind named in the title.
        assertEquals(ErpDetailActivity.class.getName(), erp.getComponent().getClassName());
        assertEquals("4", erp.getStringExtra("id"));
        assertEquals("保函", ((ResultModel.TZLB) erp.getSerializableExtra("model")).TYPE);
    }

    @Test
    public void theToDoTabDropsAnItemHandledFromItOnReturn() throws Exception {
        ActivityController<MainActivity> main = signIn("zhangwei", "123456");
        ListView list = todoList(main.get());
        AppListDetailActivity detail = openRow(list, "刘洋请假申请（年假3天）");
        ApprovalActivity approval = approve(detail);
        click(approval, R.id.pass);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");

        // The tab only reloads on resume, so the test waits for the handled row to disappear. It
        // then checks that the other item is still there, which proves only the handled one was
        // dropped.
        comeBack(main);
        waitFor(() -> !titles(list).contains("刘洋请假申请（年假3天）"));
        assertTrue(titles(list).contains("关于采购办公设备的请示"));

        // The OA lists opened next load their first page once.
        openTab(main.get(), "应用");
        tapTile(appsTab(main.get()), "OA审批");
        ListView oaToDo = tabList(ServerBase.<AppManageListActivity>follow(nextStarted()), 0);
        // The wait accepts 10 or more rows, and the sleep plus idle give any repeated first-page
        // request time to land. The exact count of 10 then shows the page was appended only once.
        waitFor(() -> rowCount(oaToDo) >= 10);
        Thread.sleep(500);
        idle();
        assertEquals(10, rowCount(oaToDo));
    }

    @Test
    public void aLineTheMobileCannotHandleIsRefusedAndNothingIsSent() throws Exception {
        ApprovalActivity approval = approve(openRow(todoTab("zhangwei"), "关于采购办公设备的请示"));
        click(approval, R.id.pass);
        // Wheel position 3 is a line the mobile app refuses, so no screen may start and the
        // document must stay pending for account 1001.
        pickOnWheel(3); // 直接归档: only on the PC
        waitToast("移动端暂不支持该操作，请移至PC端处理");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(pendingUnids("1001").contains("OA-DOC-001"));
    }

    @Test
    public void aLineWithDefaultAndScopeHandlersOffersThemCheckedAndSendsAll() throws Exception {
        ApprovalActivity approval = approve(openRow(todoTab("zhangwei"), "关于采购办公设备的请示"));
        click(approval, R.id.pass);
        pickOnWheel(2); // 领导阅示: default 赵磊, scope 王强 and 陈静
        OADealPersonActivity handlers = follow(nextStarted());
        ListView chosen = handlers.findViewById(R.id.listView2);
        // All three come in already chosen: the line's default handler first, then the two scope
        // handlers, each with its box checked.
        waitFor(() -> rowCount(chosen) == 3);
        assertEquals(Arrays.asList("赵磊", "王强", "陈静"), texts(chosen, R.id.tex_name));
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) rows(chosen).getView(i, null, chosen).findViewById(R.id.is_checked)).isChecked());
        }
        click(handlers, R.id.title_right_textview);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");
        // Every handler account, the default and both scope ones, must now hold the document, and
        // the sender's account must no longer hold it.
        for (String accountId : new String[] {"1006", "1003", "1005"}) {
            assertTrue(accountId, pendingUnids(accountId).contains("OA-DOC-001"));
        }
        assertFalse(pendingUnids("1001").contains("OA-DOC-001"));
    }

    @Test
    public void aLineToPickFromTheDepartmentsNeedsAHandler() throws Exception {
        ApprovalActivity approval = approve(openRow(todoTab("zhangwei"), "关于采购办公设备的请示"));
        click(approval, R.id.pass);
        pickOnWheel(1); // 部门会签
        OADealPersonActivity handlers = follow(nextStarted());
        ListView depts = handlers.findViewById(R.id.bumenlist);
        // The department list has to load before submitting, so the refusal comes from having no
        // handler chosen and not from an empty screen.
        waitFor(() -> rowCount(depts) > 0);
        click(handlers, R.id.title_right_textview);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("请先选择审批人");
        assertFalse(handlers.isFinishing());
        assertTrue(pendingUnids("1001").contains("OA-DOC-001"));
    }

    @Test
    public void anOpinionOverTheLimitIsRefusedByTheScreen() throws Exception {
        ApprovalActivity approval = approve(openRow(todoTab("zhangwei"), "刘洋请假申请（年假3天）"));
        // That is 121 characters, one over the limit of 120. The counter therefore shows 120 - 121
        // = -1, and pass is refused before anything is sent.
        char[] words = new char[121];
        Arrays.fill(words, '好');
        type(approval, R.id.edittext, new String(words));
        assertEquals("-1", ((android.widget.TextView) approval.findViewById(R.id.tex_num)).getText().toString());
        click(approval, R.id.pass);
        waitToast("最多只能输入120字！");
        assertFalse(approval.isFinishing());
        assertTrue(pendingUnids("1001").contains("OA-LEAVE-001"));
    }

    @Test
    public void aTaskAlreadyHandledIsRefusedWithTheServersReason() throws Exception {
        AppListDetailActivity detail = openRow(todoTab("zhangwei"), "刘洋请假申请（年假3天）");
        ApprovalActivity first = approve(detail);
        // Two approval screens opened from the same detail act on the same task. The second one
        // submits after the first has already moved it on.
        ApprovalActivity second = approve(detail);
        click(first, R.id.pass);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("提交成功");

        click(second, R.id.pass);
        answer("您确定要提交审批吗?", R.id.confirm_dialog_right);
        waitToast("该待办已处理或您不是当前处理人");
        // The first approval passed the leave request on to account 1002, so it now waits there
        // and the stale second submit did not change that.
        List<String> lina = new ArrayList<String>(pendingUnids("1002"));
        assertTrue(lina.contains("OA-LEAVE-001"));
    }

    @Test
    public void tappingTheOaAppListHeaderOpensNothing() throws Exception {
        signIn("zhangwei", "123456");
        AppListActivity screen = start(AppListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppListActivity.class).putExtra(AppListActivity.titleKey, "OA审批").putExtra(AppListActivity.titleIdKey, "1"));
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> rowCount(list) > 0);
        // Position 0 is the header that holds the module grid, and tapping it must not start any
        // activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the header with the grid
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWordAttachmentOpensWithTheStandardWordType() throws Exception {
        AppListDetailActivity detail = openRow(todoTab("zhangwei"), "关于采购办公设备的请示");
        // The first cell of the detail's file grid opens EnclosureActivity, which lists every
        // attachment.
        EnclosureActivity all = openRow((GridView) info(detail).getView().findViewById(R.id.noscrollgridview), 0);
        GridView files = all.findViewById(R.id.noscrollgridview);
        tap(files, texts(files, R.id.app_name).indexOf("设备参数说明.doc"));
        // Opening a file first asks for confirmation in a dialog titled with the file name.
        answer("设备参数说明.doc", R.id.confirm_dialog_right);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
    }
}
