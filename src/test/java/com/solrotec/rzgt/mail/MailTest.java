/*
 * Runs the OA mailbox through the app's own screens as the seeded users would: reading, paging,
 * deleting, writing, replying and forwarding. It then checks the rules that the inbox falls back
 * on its cached list, that a mail needs a recipient, and that a new recipient choice replaces or
 * drops earlier ones. Each test logs in, opens the mailbox tile with openMailbox and moves on by
 * following the intent each click starts. A child screen's answer reaches its caller only through
 * returnResult or receiveResult. Mail sent in a test is read back by logging in as the recipient,
 * so server state carries across logins within one test.
 */
package com.solrotec.rzgt.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.bean.IsSeclectedPerSon;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ChooseApprovalPeople;
import com.solrotec.rzgt.rzgt.app.Activity.ReplyActivity;
import com.solrotec.rzgt.rzgt.app.Activity.email.EmailEdit1Activity;
import com.solrotec.rzgt.rzgt.app.Activity.email.EmailEditActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.FujianListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.OAEmaiSendActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.OAEmailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.OAorQYEmailDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.OthersNameActivity;
import com.solrotec.rzgt.rzgt.app.email.MailBean;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseBuMenActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember1Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The OA mailbox (jobs 38-42) against the stand-in server. zhangwei's seeded inbox holds 22 mails,
 * 3 of them unread; the newest is "请审阅合同草稿" from 赵磊; "项目计划书（第二版）" from 王强 (copy
 * 李娜) carries two attachments; his sent folder holds "周例会安排" to 李娜 and 王强.
 */
public class MailTest extends ServerBase {

    /** Every test starts from the seeded mailboxes. */
    @Before
    public void freshServer() throws Exception {
        // Tests delete, send and mark mails as read, so the server is restarted before each one
        // and the counts asserted, such as three unread, hold again.
        server.stop();
        startServer();
    }

    // ---- jobs ----

    @Test
    public void inboxAndSentFolderArePagedWithTheUnreadCount() throws Exception {
        OAEmailActivity inbox = openMailbox(login("zhangwei", "123456")).get();
        // The title carries the unread count the server reports.
        assertEquals("OA邮箱(3未读)", text(inbox, R.id.tex_title));
        ListView list = inbox.findViewById(R.id.list_refresh);
        // The first page holds 20 of the 22 mails.
        assertEquals(20, rowCount(list));
        assertEquals("请审阅合同草稿", rowText(list, 0, R.id.email_title));
        assertEquals("赵磊", rowText(list, 0, R.id.from_name));
        // img_sign shows on the newest mail, which is unread, and is hidden on the oldest row
        // checked below.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_sign).getVisibility());

        loadMore(list);
        // Loading more appends the remaining two mails, making 22 rows.
        waitFor(() -> rowCount(list) == 22);
        assertEquals("第1周工作周报", rowText(list, 21, R.id.email_title));
        assertEquals(View.GONE, row(list, 21).findViewById(R.id.img_sign).getVisibility());

        click(inbox, R.id.tex_title_right);
        OAEmaiSendActivity sent = follow(nextStarted());
        ListView sentList = sent.findViewById(R.id.list_refresh);
        waitFor(() -> rowCount(sentList) == 1);
        assertEquals("周例会安排", rowText(sentList, 0, R.id.email_title));
        // A sent mail lists its recipients, joined by a comma, in the column that shows the sender
        // in the inbox.
        assertEquals("李娜,王强", rowText(sentList, 0, R.id.from_name));
    }

    @Test
    public void readingAMailMarksItReadShowsEveryoneAndOpensItsAttachment() throws Exception {
        ActivityController<OAEmailActivity> inbox = openMailbox(login("zhangwei", "123456"));
        ListView list = inbox.get().findViewById(R.id.list_refresh);
        // openRow also pauses and stops the inbox controller, so it can be restarted later the way
        // a user returning to it would.
        OAorQYEmailDetailActivity detail = openRow(inbox, list, 0);
        waitFor(() -> "请审阅合同草稿".equals(text(detail, R.id.email_title)));
        assertEquals("发件人: 赵磊", text(detail, R.id.from_name));
        assertEquals("收件人: 张伟", text(detail, R.id.mail_adress));
        // The body goes into a WebView, so it is read from the data last passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(detail.<android.webkit.WebView>findViewById(R.id.et_content))
                .getLastLoadDataWithBaseURL().data.contains("合同草稿已发到共享目录"));

        click(detail, R.id.others);
        OthersNameActivity others = follow(nextStarted());
        assertEquals("赵磊", text(others, R.id.from_name));
        assertEquals("张伟", text(others, R.id.mail_adress));
        // 无 shows that the mail has no copy recipients.
        assertEquals("无", text(others, R.id.copy_to));

        // Back in the inbox, the server's unread count has followed the mark.
        waitFor(() -> ToolsPreferences.getPreferences("refresh_mail", false));
        // Restarting the controller makes the inbox reload, and the unread count drops from 3 to
        // 2.
        inbox.restart().start().resume();
        waitFor(() -> "OA邮箱(2未读)".equals(text(inbox.get(), R.id.tex_title)));

        // Row 1 is 项目计划书（第二版）, the mail with two attachments.
        OAorQYEmailDetailActivity withFiles = openRow(inbox, list, 1);
        waitFor(() -> "项目计划书（第二版）".equals(text(withFiles, R.id.email_title)));
        click(withFiles, R.id.lin_fujian);
        FujianListActivity files = follow(nextStarted());
        ListView fileList = files.findViewById(R.id.listView);
        assertEquals(2, rowCount(fileList));
        assertEquals("项目计划书.pdf", rowText(fileList, 0, R.id.title));
        // Clicking an attachment first asks for confirmation, showing the file name.
        fileList.performItemClick(row(fileList, 0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("项目计划书.pdf", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // The right button confirms the download.
        confirm.findViewById(R.id.confirm_dialog_right).performClick();

        // The saved file is then handed on to a viewer as ACTION_VIEW with the PDF type.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File saved = new File(view.getData().getPath());
        // The path is part of the failure message, so a file saved elsewhere shows where it went.
        assertTrue(saved.getPath(), saved.getPath().contains("/yjlc_shrz/"));
        // The saved bytes must match the resource the server serves, so a partial or altered
        // download fails.
        assertArrayEquals(StubServer.readResourceBytes("stub/mail/plan.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aMailDeletedAfterConfirmingLeavesTheList() throws Exception {
        MainActivity main = login("zhangwei", "123456");
        OAEmailActivity inbox = openMailbox(main).get();
        ListView list = inbox.findViewById(R.id.list_refresh);
        // A long press on row 0 asks before deleting.
        longClickItem(list, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除这封邮件吗 ？", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // In this dialog the left button carries out the deletion, as the 删除成功 toast confirms.
        confirm.findViewById(R.id.confirm_dialog_left).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removing one row from the loaded page of 20 leaves 19, and the next mail moves to the
        // top.
        assertEquals(19, rowCount(list));
        assertEquals("项目计划书（第二版）", rowText(list, 0, R.id.email_title));

        // Reopening reads from the server, which proves the delete was stored; the deleted mail
        // was unread, so the count is now 2.
        OAEmailActivity again = openMailbox(main).get();
        ListView reloaded = again.findViewById(R.id.list_refresh);
        assertEquals("项目计划书（第二版）", rowText(reloaded, 0, R.id.email_title));
        assertEquals("OA邮箱(2未读)", text(again, R.id.tex_title));
    }

    @Test
    public void aMailWrittenToPeopleChosenInTheOrganisationReachesThem() throws Exception {
        OAEmailActivity inbox = openMailbox(login("zhangwei", "123456")).get();
        // lin_bottom opens the composer.
        click(inbox, R.id.lin_bottom);
        EmailEdit1Activity edit = follow(nextStarted());
        // Department 0 holds 李娜; the chosen name fills the receiver field.
        pick(edit, R.id.btn_add, 0, "李娜");
        assertEquals("李娜", text(edit, R.id.email_receiver));
        // 刘洋 sits in a sub-department, so the copy field is filled through the two-level path.
        pickInSubDepartment(edit, R.id.btn_add1, "刘洋");
        assertEquals("刘洋", text(edit, R.id.email_copyer));
        type(edit, R.id.em_zhuti, "季度总结");
        type(edit, R.id.em_content, "请于周五前提交季度总结。");
        click(edit, R.id.title_right_textview);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send closes the composer.
        assertTrue(edit.isFinishing());

        // Each recipient logs in on their own and finds the new mail at the top of the inbox,
        // unread and from 张伟.
        for (String name : new String[] {"lina", "liuyang"}) {
            OAEmailActivity theirs = openMailbox(login(name, "123456")).get();
            ListView list = theirs.findViewById(R.id.list_refresh);
            assertEquals("季度总结", rowText(list, 0, R.id.email_title));
            assertEquals("张伟", rowText(list, 0, R.id.from_name));
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_sign).getVisibility());
        }
    }

    @Test
    public void aReplyGoesToTheSenderAndAForwardCarriesTheChosenAttachments() throws Exception {
        ActivityController<OAEmailActivity> inbox = openMailbox(login("zhangwei", "123456"));
        ListView list = inbox.get().findViewById(R.id.list_refresh);
        // Row 1 is the mail from 王强 that has two attachments and a copy to 李娜.
        OAorQYEmailDetailActivity detail = openRow(inbox, list, 1);
        waitFor(() -> "项目计划书（第二版）".equals(text(detail, R.id.email_title)));

        // In the popup, tvCamera chooses a reply and tvPhoto a forward.
        EmailEdit1Activity reply = replyOrForward(detail, R.id.tvCamera);
        assertEquals("回复", text(reply, R.id.title));
        // A reply is addressed to the original sender without anyone being picked.
        assertEquals("王强", text(reply, R.id.email_receiver));
        type(reply, R.id.em_content, "已阅，同意。");
        click(reply, R.id.title_right_textview);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        EmailEdit1Activity forward = replyOrForward(detail, R.id.tvPhoto);
        assertEquals("转发", text(forward, R.id.title));
        // Only a forward offers the attachment button.
        assertEquals(View.VISIBLE, forward.findViewById(R.id.fujian).getVisibility());
        click(forward, R.id.fujian);
        Intent chooseFiles = nextStarted();
        FujianListActivity files = follow(chooseFiles);
        ListView fileList = files.findViewById(R.id.listView);
        ((CheckBox) row(fileList, 1).findViewById(R.id.is_checked)).setChecked(false);
        click(files, R.id.title_right_textview);
        // The attachment list's result carries the kept files back to the forward screen.
        returnResult(files, forward, chooseFiles);
        pick(forward, R.id.btn_add, 0, "张伟");
        type(forward, R.id.em_content, "请一并阅知。");
        click(forward, R.id.title_right_textview);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        OAEmailActivity wang = openMailbox(login("wangqiang", "123456")).get();
        // null is passed because this inbox controller is never restarted.
        OAorQYEmailDetailActivity replied = openRow(null, wang.<ListView>findViewById(R.id.list_refresh), 0);
        waitFor(() -> "项目计划书（第二版）".equals(text(replied, R.id.email_title)));
        assertEquals("发件人: 张伟", text(replied, R.id.from_name));
        String body = shadowOf(replied.<android.webkit.WebView>findViewById(R.id.et_content))
                .getLastLoadDataWithBaseURL().data;
        // The reply text comes first, followed by the quoted original body.
        assertTrue(body.startsWith("已阅，同意。   <p>张主任：</p>"));

        // The forward goes to 张伟 and, as the original's copy list is kept, to 李娜.
        OAEmailActivity lina = openMailbox(login("lina", "123456")).get();
        OAorQYEmailDetailActivity forwarded = openRow(null, lina.<ListView>findViewById(R.id.list_refresh), 0);
        waitFor(() -> "收件人: 张伟".equals(text(forwarded, R.id.mail_adress)));
        // The forward keeps 李娜 as copy recipient even though only 张伟 was picked.
        assertEquals("抄送人: 李娜", text(forwarded, R.id.email_copyers));
        click(forwarded, R.id.lin_fujian);
        FujianListActivity kept = follow(nextStarted());
        ListView keptList = kept.findViewById(R.id.listView);
        // Only the attachment left ticked reaches the recipient.
        assertEquals(1, rowCount(keptList));
        assertEquals("项目计划书.pdf", rowText(keptList, 0, R.id.title));
    }

    @Test
    public void theOlderComposerShowsTheMailItIsStartedWith() throws Exception {
        login("zhangwei", "123456");
        // The Parcel is filled in the order MailBean.CREATOR reads its fields back, which builds a
        // mail without going through the server.
        Parcel p = Parcel.obtain();
        p.writeInt(7);
        p.writeInt(0);
        p.writeString("周例会安排");
        p.writeString("张伟 <zhangwei>");
        p.writeString("本周例会改到周四上午九点。"); // a plain-text body
        p.writeString("");
        p.writeString("李娜");
        p.writeString("");
        p.writeByte((byte) 1);
        p.writeByte((byte) 0);
        p.writeString("");
        p.writeString("2024-05-09 16:00:00");
        p.writeString("$Inbox");
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        p.setDataPosition(0);
        MailBean mail = MailBean.CREATOR.createFromParcel(p);
        // The Parcel is recycled once the bean has been built from it.
        p.recycle();

        // Starts the older composer directly with the mail and the reply flag as extras.
        EmailEditActivity edit = start(EmailEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EmailEditActivity.class).putExtra("mailDetail", mail).putExtra("isreply", true));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_content).getVisibility());
        // A plain-text body is loaded into the WebView unchanged.
        assertEquals("本周例会改到周四上午九点。", shadowOf(edit.<android.webkit.WebView>findViewById(R.id.et_content))
                .getLastLoadDataWithBaseURL().data);
        // The receiver field is empty, so its hint shows.
        assertEquals("请输入号码或选择联系人", text(edit, R.id.editTips));
    }

    // ---- rules ----

    @Test
    public void withoutTheServerTheInboxShowsTheListCachedLastTime() throws Exception {
        MainActivity main = login("zhangwei", "123456");
        // This first open fills the cache the offline screen falls back on, and stores the tile's
        // intent in mailboxIntent.
        openMailbox(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the screen can only show what it cached.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        try {
            // Launched from the saved tile intent instead of tapping the tile again.
            OAEmailActivity offline = start(OAEmailActivity.class, mailboxIntent);
            ListView list = offline.findViewById(R.id.list_refresh);
            // The cached first page of 20 rows comes back in the same order.
            assertEquals(20, rowCount(list));
            assertEquals("请审阅合同草稿", rowText(list, 0, R.id.email_title));
        } finally {
            // Restarts in finally so the server runs again even when an assertion above fails.
            startServer();
        }
    }

    @Test
    public void aMailWithoutRecipientIsRefusedBeforeSending() throws Exception {
        OAEmailActivity inbox = openMailbox(login("zhangwei", "123456")).get();
        click(inbox, R.id.lin_bottom);
        EmailEdit1Activity edit = follow(nextStarted());
        type(edit, R.id.em_zhuti, "无人收件");
        type(edit, R.id.em_content, "正文");
        click(edit, R.id.title_right_textview);
        // Runs the pending main-looper tasks so the toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先添加邮件联系人", ShadowToast.getTextOfLatestToast());
        // Without a recipient the composer stays open with its text.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void choosingRecipientsAgainReplacesTheEarlierChoice() throws Exception {
        OAEmailActivity inbox = openMailbox(login("zhangwei", "123456")).get();
        click(inbox, R.id.lin_bottom);
        EmailEdit1Activity edit = follow(nextStarted());
        // chosen answers the picker request directly; the second answer replaces the first instead
        // of adding to it.
        chosen(edit, R.id.btn_add, "李娜");
        chosen(edit, R.id.btn_add, "王强");
        assertEquals("王强", text(edit, R.id.email_receiver));
        type(edit, R.id.em_zhuti, "改发王强");
        type(edit, R.id.em_content, "正文");
        click(edit, R.id.title_right_textview);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        click(inbox, R.id.tex_title_right);
        OAEmaiSendActivity sent = follow(nextStarted());
        ListView list = sent.findViewById(R.id.list_refresh);
        // The seeded 周例会安排 plus the new mail make two sent rows, the new one on top.
        waitFor(() -> rowCount(list) == 2);
        assertEquals("改发王强", rowText(list, 0, R.id.email_title));
        // Only 王强 got the mail, not 李娜 from the first choice.
        assertEquals("王强", rowText(list, 0, R.id.from_name));
    }

    @Test
    public void aRecipientUntickedInThePickerIsNotTickedInItsDepartmentAgain() throws Exception {
        OAEmailActivity inbox = openMailbox(login("zhangwei", "123456")).get();
        click(inbox, R.id.lin_bottom);
        EmailEdit1Activity edit = follow(nextStarted());
        click(edit, R.id.btn_add);
        ChooseBuMenActivity picker = follow(nextStarted());
        ListView depts = picker.findViewById(R.id.adress_list);
        waitFor(() -> rowCount(depts) > 0);
        // The same department is opened twice and 李娜 is ticked on each visit.
        for (int visit = 0; visit < 2; visit++) {
            tap(depts, 0);
            Intent toPeople = nextStarted();
            checkPerson(follow(toPeople), "李娜", picker, toPeople);
        }
        ListView chosen = picker.findViewById(R.id.has_choose_list);
        // Ticking her twice still gives a single chosen entry.
        assertEquals(Arrays.asList("李娜"), texts(chosen, R.id.tex_name));
        ((CheckBox) row(chosen, 0).findViewById(R.id.is_checked)).setChecked(false);
        // Unticking her in the chosen list removes her from it at once.
        assertEquals(0, rowCount(chosen));

        tap(depts, 0);
        ListView people = follow(nextStarted()).findViewById(R.id.listView);
        waitFor(() -> people.getAdapter() != null && rowCount(people) > 0);
        // Her row is found by name, so the check does not depend on member order.
        int lina = texts(people, R.id.user_name).indexOf("李娜");
        // When the department opens again, 李娜 is no longer ticked.
        assertFalse(((CheckBox) row(people, lina).findViewById(R.id.is_checked)).isChecked());
    }

    // ---- helpers ----

    /** The intent the mail tile started last. */
    private static Intent mailboxIntent;

    /** Taps the mail tile (A_00_006) of the Apps tab and returns its screen once it has loaded. */
    private static ActivityController<OAEmailActivity> openMailbox(MainActivity main) throws Exception {
        // The mail tile is found by its label on the Apps tab.
        tapTile(appsTab(main), "OA邮箱");
        mailboxIntent = nextStarted();
        assertEquals(OAEmailActivity.class.getName(), mailboxIntent.getComponent().getClassName());
        // Returns the controller instead of the activity so that callers can drive its lifecycle.
        ActivityController<OAEmailActivity> inbox = launch(mailboxIntent);
        ListView list = inbox.get().findViewById(R.id.list_refresh);
        // Waits for rows and for the progress bar to hide, so the first page is both loaded and
        // shown.
        waitFor(() -> rowCount(list) > 0 && inbox.get().findViewById(R.id.pregressbar).getVisibility() == View.GONE);
        return inbox;
    }

    /** Taps a row; the inbox controller (when given) is paused as the detail screen covers it. */
    private static OAorQYEmailDetailActivity openRow(ActivityController<?> from, ListView list, int position) throws Exception {
        tap(list, position);
        if (from != null) {
            // Moves the inbox through pause and stop as a covering screen would, which restart()
            // requires later.
            from.pause().stop();
        }
        return follow(nextStarted());
    }

    private static EmailEdit1Activity replyOrForward(OAorQYEmailDetailActivity detail, int choice) throws Exception {
        // huif opens the popup offering reply or forward.
        click(detail, R.id.huif);
        ReplyActivity popup = follow(nextStarted());
        click(popup, choice);
        // The popup closes after a choice, and the composer is the next screen it starts.
        assertTrue(popup.isFinishing());
        return follow(nextStarted());
    }

    /** "+" of a row, then the top-level department at deptPosition, then one of its members. */
    private static void pick(EmailEdit1Activity edit, int addButton, int deptPosition, String person) throws Exception {
        click(edit, addButton);
        Intent toPicker = nextStarted();
        ChooseBuMenActivity picker = follow(toPicker);
        ListView depts = picker.findViewById(R.id.adress_list);
        // Waits until the list has enough rows for deptPosition to exist.
        waitFor(() -> rowCount(depts) > deptPosition);
        tap(depts, deptPosition);
        Intent toPeople = nextStarted();
        checkPerson(follow(toPeople), person, picker, toPeople);
        // Confirming the picker finishes it with the chosen people as its result.
        click(picker, R.id.title_right_textview);
        returnResult(picker, edit, toPicker);
    }

    /** As pick, through 信息中心 and its sub-department 软件开发部. */
    private static void pickInSubDepartment(EmailEdit1Activity edit, int addButton, String person) throws Exception {
        click(edit, addButton);
        Intent toPicker = nextStarted();
        ChooseBuMenActivity picker = follow(toPicker);
        ListView depts = picker.findViewById(R.id.adress_list);
        waitFor(() -> rowCount(depts) > 1);
        // Row 1 must be 信息中心, or the sub-department path would reach the wrong people.
        assertEquals("信息中心", rowText(depts, 1, R.id.text_name));
        tap(depts, 1);
        Intent toSub = nextStarted();
        CompanyMember1Activity sub = follow(toSub);
        ListView subDepts = sub.findViewById(R.id.listView);
        waitFor(() -> rowCount(subDepts) > 0);
        tap(subDepts, 0);
        Intent toPeople = nextStarted();
        checkPerson(follow(toPeople), person, sub, toPeople);
        // Confirming a person also closes the sub-department screen, so its result passes up to
        // the picker.
        assertTrue(sub.isFinishing());
        returnResult(sub, picker, toSub);
        click(picker, R.id.title_right_textview);
        returnResult(picker, edit, toPicker);
    }

    private static void checkPerson(ChooseApprovalPeople people, String person, Activity caller, Intent request) throws Exception {
        ListView list = people.findViewById(R.id.listView);
        // The adapter is only set once the members load, so both the adapter and its rows are
        // awaited.
        waitFor(() -> list.getAdapter() != null && rowCount(list) > 0);
        boolean found = false;
        // Every row is checked, and each row with this name is ticked.
        for (int i = 0; i < rowCount(list); i++) {
            View row = row(list, i);
            if (person.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.is_checked)).setChecked(true);
                found = true;
            }
        }
        // The failure message names the person who was not found.
        assertTrue(person, found);
        click(people, R.id.title_right_textview);
        // The ticked people go back to whichever screen opened the list, the picker or a
        // sub-department screen.
        returnResult(people, caller, request);
    }

    /** The "+" of a row, answered as ChooseBuMenActivity answers (person ids are display names). */
    private static void chosen(EmailEdit1Activity edit, int addButton, String... names) throws Exception {
        click(edit, addButton);
        Intent request = nextStarted();
        // Each name becomes one selected entry.
        ArrayList<IsSeclectedPerSon> people = new ArrayList<IsSeclectedPerSon>();
        for (String name : names) {
            IsSeclectedPerSon p = new IsSeclectedPerSon();
            p.setPersonId(name);
            p.setSelected(true);
            people.add(p);
        }
        // Answers the request with RESULT_OK and a choose_people list, without going through the
        // picker screens.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("choose_people", people));
    }

    private static void returnResult(Activity from, Activity to, Intent request) {
        // A screen only has its final result once it finishes, so it must be finishing before the
        // result is read.
        assertTrue(from.isFinishing());
        // Passing the original request intent lets the receiving screen match the result to the
        // call it made.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
