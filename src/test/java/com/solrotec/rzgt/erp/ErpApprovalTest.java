/*
 * Covers deciding on an ERP notice by approving or refusing it with an opinion, and the checks
 * around that decision. openApproval starts the approval screen from a notice's detail screen.
 * pending reads how many notices the server still holds for an ERP id, so a rejected input can be
 * shown to leave the server unchanged. A decision closes both the approval and the detail screen
 * and takes the notice off the list and off the tile's badge.
 */
package com.solrotec.rzgt.erp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.app.AppFragment;
import com.solrotec.rzgt.rzgt.app.Activity.erp.DetailRightFragment;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Activity.erp.ErpDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ErpApi;

/** Job 47: approve or refuse a document with an opinion, and the rules around it. */
public class ErpApprovalTest extends ErpBase {

    /**
     * Asserts the started class before following it, so a wrong screen fails here with its name
     * instead of later.
     */
    private static ErpApprovalActivity openApproval(ErpDetailActivity detail) throws Exception {
        click(detail, R.id.btn_approval);
        Intent intent = nextStarted();
        assertEquals(ErpApprovalActivity.class.getName(), intent.getComponent().getClassName());
        return follow(intent);
    }

    private static int pending(String erpId) {
        // Reads the server's count directly, not from any screen.
        return server.area(ErpApi.class).pendingCount(erpId);
    }

    @Test
    public void approvingADocumentTakesItOffThePendingNoticesAndTheBadge() throws Exception {
        final AppFragment apps = appsTab("lina");
        // lina has one notice pending, so the ERP tile shows a badge before anything is opened.
        waitFor(() -> badgeShown(apps, ERP_TILE));
        ErpActivity erp = openErp(apps);
        final RecyclerView notices = erp.findViewById(R.id.content_view);
        assertEquals(asList("保函 LG-2024-007 需要您会签"), texts(notices, R.id.tex_name));
        ErpDetailActivity detail = openNotice(erp, R.id.content_view, "保函 LG-2024-007 需要您会签");
        ErpApprovalActivity approval = openApproval(detail);
        type(approval, R.id.et_content, "同意开具");
        // The counter shows the characters left out of 120: four typed leaves 116.
        assertEquals("116", ((TextView) approval.findViewById(R.id.tv_num)).getText().toString());
        click(approval, R.id.btn_agree);

        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(approval.isFinishing());
        assertTrue(detail.isFinishing());
        // With its only notice decided the list is empty and the empty view shows.
        waitFor(() -> erp.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, notices.getAdapter().getItemCount());
        // The badge on the Apps tab clears too, without reopening the tab.
        waitFor(() -> !badgeShown(apps, ERP_TILE));
    }

    @Test
    public void anOpinionOfAtMost120CharactersIsRequired() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("zhangwei"), R.id.content_view, "内部申请 PR-2024-0305 需要您审批");
        ErpApprovalActivity approval = openApproval(detail);
        // Taken before any attempt, so the last assert proves neither rejected click reached the
        // server.
        int before = pending("ZHANGWEI");

        // Spaces only count as no opinion, even though three characters would leave the counter at
        // 117.
        type(approval, R.id.et_content, "   ");
        click(approval, R.id.btn_agree);
        settle();
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // One character over the limit: 120 minus 121 puts the counter at -1.
        for (int i = 0; i < 121; i++) {
            longText.append('字');
        }
        type(approval, R.id.et_content, longText.toString());
        assertEquals("-1", ((TextView) approval.findViewById(R.id.tv_num)).getText().toString());
        click(approval, R.id.btn_refuse);
        settle();
        assertEquals("最多输入120字", ShadowToast.getTextOfLatestToast());
        // The length check keeps the screen open for correction.
        assertFalse(approval.isFinishing());
        assertEquals(before, pending("ZHANGWEI"));
    }

    @Test
    public void aNoticeIsDecidedOnlyOnce() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("zhangwei"), R.id.content_view, "采购申请 PR-2024-0201 需要您审批");
        ErpApprovalActivity first = openApproval(detail);
        // Both approval screens are opened before either decides, so the second acts on a notice
        // that is already decided.
        ErpApprovalActivity second = openApproval(detail);
        type(first, R.id.et_content, "同意");
        click(first, R.id.btn_agree);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        type(second, R.id.et_content, "不同意");
        click(second, R.id.btn_refuse);
        waitFor(() -> "该通知已处理".equals(ShadowToast.getTextOfLatestToast()));
        // The late refusal is rejected, and its screen stays open.
        assertFalse(second.isFinishing());
    }

    @Test
    public void aRefusalShowsInTheProgressTheNextSignerSees() throws Exception {
        ErpDetailActivity detail = openNotice(openErp("zhangwei"), R.id.content_view, "资金计划 2024-06 需要您审批");
        ErpApprovalActivity approval = openApproval(detail);
        type(approval, R.id.et_content, "资金缺口过大");
        click(approval, R.id.btn_refuse);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        // Wang Qiang on his own phone, where no ERP id is cached yet.
        ToolsPreferences.setPreferences("toUser", "");
        ErpDetailActivity other = openNotice(openErp("wangqiang"), R.id.content_view, "资金计划 2024-06 需要您会签");
        // btn_sec brings up the right-hand fragment that holds the progress list.
        click(other, R.id.btn_sec);
        settle();
        DetailRightFragment right = null;
        // Keeps the last DetailRightFragment found among the attached fragments.
        for (Fragment f : other.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailRightFragment) {
                right = (DetailRightFragment) f;
            }
        }
        final ListView progress = right.getView().findViewById(R.id.listView);
        // Two entries: the submission and this refusal.
        waitFor(() -> progress.getAdapter().getCount() == 2);
        // The refusal and its opinion follow the submission, so the next signer sees why it was
        // refused.
        assertEquals(asList("赵磊  提交=六月资金计划", "张伟  拒绝=资金缺口过大"), rows(progress, R.id.top_name, R.id.content));
    }
}
