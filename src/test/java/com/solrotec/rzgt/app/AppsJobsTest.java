/*
 * Drives the Apps tab of the main screen through Robolectric against the test server. Each test
 * logs a user in with appsTab, taps a tile or banner, follows the started intent into the next
 * activity, and compares what that screen shows with the seed and with the server's API areas.
 * Asynchronous loads are awaited with waitFor polling a condition rather than with fixed sleeps.
 * Pages that end in a WebView are checked twice: the URL the view was told to load, and the text
 * that fetch gets back from that URL. The private helpers read rows by adapter position, so they
 * need the list's adapter set first.
 */
package com.solrotec.rzgt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.NewsBean;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppCenterActivity;
import com.solrotec.rzgt.rzgt.app.Activity.DepartmentMeettingActivity;
import com.solrotec.rzgt.rzgt.app.Activity.GongGaoLanActivity;
import com.solrotec.rzgt.rzgt.app.Activity.MeettingActivity;
import com.solrotec.rzgt.rzgt.app.Activity.PublicDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.WebviewActivity;
import com.solrotec.rzgt.rzgt.app.Activity.news.NewsActivity;
import com.solrotec.rzgt.rzgt.app.AppFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.BidApi;
import stub.server.ErpApi;
import stub.server.OaApi;
import stub.server.ProjectApi;
import yjlc.utils.EncryptUtils;
import yjlc.view.pullrefreshview.PullToRefreshWebView;

/**
 * The Apps tab (jobs 6-14) from the main screen after login, against the stand-in server. Its
 * seed (stub/apps.json) shows zhangwei (办公室) 14 apps and hides 党建园地, 天气 and 物资查询;
 * three banners; three news categories and two bulletin boards (公告栏 holds 12 posts); and
 * meetings: zhangwei attends three, two of them 办公室 meetings.
 */
public class AppsJobsTest extends AppsBase {

    /**
     * Expected captions in grid order for the first seeded user, ending with the add tile;
     * tileNames is compared with this whole list, and List.equals is positional, so a reordered
     * grid fails too.
     */
    private static final List<String> ZHANGWEI_TILES = Arrays.asList("新闻中心", "OA审批", "项目管理", "招投标",
            "会议管理", "OA邮箱", "ERP审批", "部门会议", "公告栏", "企业邮局", "员工服务", "公示公告", "运输工厂", "视频监控", "添加");

    /** Job 6: the grid of the user's apps with badges where work waits, and the banner. */
    @Test
    public void appsTabShowsTheUsersAppsWithTheirCountsAndTheBanner() throws Exception {
        // Declared final so the waitFor lambdas below can capture it.
        final AppFragment apps = appsTab("zhangwei");
        assertEquals(ZHANGWEI_TILES, tileNames(apps));

        // The ERP count must be positive in the seed, and only that badge is awaited; the other
        // three are read right after without their own wait and only have to agree with whether
        // their area has pending work, so they pass with a count of zero as long as no badge is
        // shown.
        int erp = server.area(ErpApi.class).pendingCount("ZHANGWEI");
        assertTrue(erp > 0);
        waitFor(() -> badgeShown(apps, "ERP审批"));
        assertEquals(server.area(OaApi.class).pendingCount("1001") > 0, badgeShown(apps, "OA审批"));
        assertEquals(server.area(ProjectApi.class).pendingCount("1001") > 0, badgeShown(apps, "项目管理"));
        assertEquals(server.area(BidApi.class).pendingCount("1001") > 0, badgeShown(apps, "招投标"));
        assertFalse(badgeShown(apps, "会议管理"));

        // Both the pager's page count and the row of indicator views under it must equal the three
        // seeded banners, so the indicator row is expected to hold one child per page.
        ViewPager banner = apps.getView().findViewById(R.id.app_header_gallery);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) apps.getView().findViewById(R.id.app_header_layout_ll)).getChildCount());
    }

    /** Job 7: a banner and the web apps open their pages in the in-app browser, signed where asked. */
    @Test
    public void bannerAndWebAppOpenTheirPagesInTheBrowser() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        ViewPager banner = apps.getView().findViewById(R.id.app_header_gallery);
        // Pages are looked up by their position tag, and the pager creates them only after its
        // adapter is set, so the test waits until tag 0 resolves before clicking it.
        waitFor(() -> banner.findViewWithTag(0) != null);
        banner.findViewWithTag(0).performClick();
        // The url extra and the URL the web view actually loads are asserted separately, so a
        // screen that changed the address between the two would fail the second check.
        Intent intent = nextStarted();
        assertEquals(server.url() + "banner/1.html", intent.getStringExtra("url"));
        WebView web = browserPage(intent);
        assertEquals(server.url() + "banner/1.html", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("安全生产月启动"));

        tapTile(apps, "员工服务");
        intent = nextStarted();
        // The expected address is rebuilt from the same parts the app joins: info is the app code
        // and user name joined by a pipe, and token is EncryptUtils.encrypt over those two plus a
        // further fixed field, so the helper's output is compared rather than a literal token.
        String signed = server.url() + "webapp/A_01_307.html?idType=1&info=A_01_307|zhangwei&token="
                + EncryptUtils.encrypt("A_01_307|zhangwei|zJgT");
        assertEquals(signed, loadedUrl(browserPage(intent)));
        // The pipes are sent percent-encoded as %7C in the request, while the loaded URL above
        // keeps them raw; the page must greet the logged-in user with their department.
        assertTrue(fetch(signed.replace("|", "%7C")).contains("当前用户：张伟（办公室）"));

        tapTile(apps, "公示公告");
        // The notices tile opens its own screen with its own web view rather than BrowserActivity,
        // so its URL is read straight from that view without browserPage's settle.
        PublicDetailActivity notices = follow(nextStarted());
        String url = loadedUrl((WebView) notices.findViewById(R.id.newsweb));
        assertEquals(server.url() + "webapp/A_01_763.html?idType=0", url);
        assertTrue(fetch(url).contains("2024年度先进个人评选结果公示"));
    }

    /** Job 8: a tile of an outside app that is not installed says so. */
    @Test
    public void outsideAppThatIsNotInstalledSaysSo() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        // With checkActivities on, the shadow application refuses to start an activity that
        // nothing resolves, so launching an outside app fails the way it does on a device and the
        // app falls back to its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapTile(apps, "运输工厂");
        assertEquals("未安装应用", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the second assertion depend on the second tap alone.
        ShadowToast.reset();
        tapTile(apps, "视频监控");
        assertEquals("未安装应用", ShadowToast.getTextOfLatestToast());
    }

    /** Job 9: the app centre adds an app to the grid and removes one, and the grid follows. */
    @Test
    public void appCenterAddsAndRemovesAppsAndTheGridFollows() throws Exception {
        // Another seeded user, whose grid starts without 党建园地, so adding it shows up as a change.
        final AppFragment apps = appsTab("lina");
        assertFalse(tileNames(apps).contains("党建园地"));
        tapTile(apps, "添加");
        Intent intent = nextStarted();
        assertEquals(AppCenterActivity.class.getName(), intent.getComponent().getClassName());
        AppCenterActivity center = follow(intent);
        final ListView list = center.findViewById(R.id.listView);
        // Waiting for the exact count of 17 makes sure the whole catalogue is in the list before
        // rows are looked up by name; button() takes indexOf, which gives -1 for a row that has
        // not arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);

        // The tab fragment from before stays open, so waiting on its tile names shows the change
        // reaches the grid without reopening the tab; the caption is then re-read from a freshly
        // built row.
        toggle(list, "党建园地", "添加");
        waitFor(() -> tileNames(apps).contains("党建园地"));
        assertEquals("关闭", button(list, "党建园地").getText().toString());

        // Removal runs the other way: the row says 关闭 while the app is in the grid, and after the
        // click the tile leaves and the caption returns to 添加.
        toggle(list, "会议管理", "关闭");
        waitFor(() -> !tileNames(apps).contains("会议管理"));
        assertEquals("添加", button(list, "会议管理").getText().toString());
    }

    /** Job 10: the mailbox tile opens the enterprise mailbox through single sign-on. */
    @Test
    public void mailboxTileOpensTheMailboxBySingleSignOn() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        tapTile(apps, "企业邮局");
        Intent intent = nextStarted();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        WebviewActivity mailbox = follow(intent);
        // The single sign-on ticket varies, so only the prefix is compared, and the URL is the
        // assertion message so a failure shows what loaded.
        String url = loadedUrl((WebView) mailbox.findViewById(R.id.advanceWebview));
        assertTrue(url, url.startsWith(server.url() + "mail/sso?ticket="));
        String page = fetch(url);
        // The page is HTML, so the angle brackets around the mail address arrive escaped as &lt;
        // and &gt;.
        assertTrue(page, page.contains("张伟 &lt;zhangwei@example.com&gt;"));
        assertTrue(page.contains("五月考勤确认"));
    }

    /** Job 11: news by category: the categories, a category's list, an article. */
    @Test
    public void newsShowsCategoriesTheirListsAndAnArticle() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        tapTile(apps, "新闻中心");
        Intent intent = nextStarted();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = follow(intent);
        final LinearLayout tabs = news.findViewById(R.id.news_type_tabs);
        // Category tabs are added to the layout as they load; once there are three, the first
        // category's list is expected to hold three articles.
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("公司要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
        waitFor(() -> titles(news).size() == 3);
        assertEquals("公司召开2024年安全生产工作会议", titles(news).get(0));

        // Waiting for the two exact titles rather than a count means the first category's rows
        // cannot satisfy the condition.
        tabs.getChildAt(1).performClick();
        waitFor(() -> titles(news).equals(Arrays.asList("炼钢厂完成转炉检修", "能源中心开展节能宣传周活动")));
        ListView list = news.findViewById(R.id.list_refresh);
        // performItemClick needs a row view; getView with a null convertView builds a fresh one,
        // and position 0 with id 0 picks the first article.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        intent = nextStarted();
        WebView web = browserPage(intent);
        assertEquals(server.url() + "news/article?newsId=N201", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("二号转炉检修提前两天完成"));
    }

    /** Job 12: a bulletin board's paged posts, then a post with its attachments. */
    @Test
    public void bulletinBoardPagesItsPostsAndOpensOne() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        tapTile(apps, "公告栏");
        Intent intent = nextStarted();
        assertEquals(GongGaoLanActivity.class.getName(), intent.getComponent().getClassName());
        GongGaoLanActivity board = follow(intent);
        // The first page shows 10 of the 12 posts. titles keeps only NewsBean items, so the footer
        // row at the adapter's last position is not counted even though getCount includes it: 11
        // adapter rows give 10 titles.
        waitFor(() -> titles(board).size() == 10);
        ListView list = board.findViewById(R.id.list_refresh);
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the "查看更多" footer
        waitFor(() -> titles(board).size() == 12);
        assertEquals("春季运动会获奖名单", titles(board).get(11));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        intent = nextStarted();
        // The post opens in BrowserActivity titled 详情; tv_num shows the attachment count in
        // parentheses, and the attachments travel serialized in the fujian_list extra, so the
        // first one's link can be fetched.
        assertEquals("详情", intent.getStringExtra("title"));
        BrowserActivity post = follow(intent);
        assertEquals("(2)", ((TextView) post.findViewById(R.id.tv_num)).getText().toString());
        @SuppressWarnings("unchecked")
        ArrayList<Attach> files = (ArrayList<Attach>) intent.getSerializableExtra("fujian_list");
        assertEquals("放假安排.txt", files.get(0).getAttachname());
        assertTrue(fetch(files.get(0).getAttachlink()).contains("6月8日至6月10日放假调休"));
    }

    /** Job 13: the meeting list. */
    @Test
    public void meetingListShowsTheUsersMeetings() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        tapTile(apps, "会议管理");
        MeettingActivity meetings = follow(nextStarted());
        // Each row's tex_con text holds time, title and room together; the three rows must come in
        // this order, and the empty view stays hidden while rows exist.
        final ListView list = meetings.findViewById(R.id.noscrollistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("2024-06-07 16:00 办公室月度总结（第二会议室）", "2024-06-10 09:00 办公室周例会（第一会议室）",
                "2024-06-11 14:30 安全生产专题会（三楼大会议室）"), rowTexts(list.getAdapter(), R.id.tex_con, list));
        assertEquals(View.GONE, meetings.findViewById(R.id.lay_no_data).getVisibility());
    }

    /** Job 14: the department meetings. */
    @Test
    public void departmentMeetingsShowTheDepartmentsMeetings() throws Exception {
        AppFragment apps = appsTab("zhangwei");
        tapTile(apps, "部门会议");
        Intent intent = nextStarted();
        // The title travels under the activity's own extra key; the department screen lists just
        // two of the user's three meetings, the 办公室 ones.
        assertEquals("部门会议", intent.getStringExtra(DepartmentMeettingActivity.extraTitle));
        DepartmentMeettingActivity meetings = follow(intent);
        final ListView list = meetings.findViewById(R.id.noscrollistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("2024-06-07 16:00 办公室月度总结（第二会议室）", "2024-06-10 09:00 办公室周例会（第一会议室）"),
                rowTexts(list.getAdapter(), R.id.tex_con, list));
    }

    /** Both meeting screens show their empty view to a user with no meetings. */
    @Test
    public void meetingScreensShowTheirEmptyViewWhenThereAreNone() throws Exception {
        // A third seeded user has no meetings; each screen then leaves its list's adapter null and
        // shows lay_no_data, so the test waits on that view's visibility, since there is no
        // adapter to wait for.
        AppFragment apps = appsTab("zhaolei");
        tapTile(apps, "会议管理");
        final MeettingActivity meetings = follow(nextStarted());
        waitFor(() -> meetings.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) meetings.findViewById(R.id.noscrollistview)).getAdapter());

        tapTile(apps, "部门会议");
        final DepartmentMeettingActivity dept = follow(nextStarted());
        waitFor(() -> dept.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) dept.findViewById(R.id.noscrollistview)).getAdapter());
    }

    /** Opens the browser the intent names and returns its web view once the page has loaded. */
    private static WebView browserPage(Intent intent) throws Exception {
        // Fails on the wrong screen class before the activity is started.
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        BrowserActivity browser = follow(intent);
        settle(); // the first load is posted 500 ms after start
        // The WebView sits inside the pull-to-refresh wrapper, and getRefreshableView returns the
        // inner view whose loads the shadow records.
        PullToRefreshWebView refresh = browser.findViewById(R.id.browser_activity_pulltorefreshwebview);
        return refresh.getRefreshableView();
    }

    /** The news titles the screen's list shows. */
    private static List<String> titles(android.app.Activity screen) {
        // Returns an empty list while the list or its adapter is missing, so waitFor conditions
        // can poll this before the screen has loaded.
        List<String> titles = new ArrayList<String>();
        ListView list = screen.findViewById(R.id.list_refresh);
        if (list == null || list.getAdapter() == null) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsBean) {
                titles.add(((NewsBean) item).getTitle());
            }
        }
        return titles;
    }

    /** Taps the add/close button of the app centre's row for name, after checking what it says. */
    private static void toggle(ListView list, String name, String says) {
        // Checking the caption first means a row in the wrong state fails the test instead of
        // being flipped the other way.
        TextView button = button(list, name);
        assertEquals(says, button.getText().toString());
        button.performClick();
    }

    private static TextView button(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        // The row is found by its tex_name text, so the name must already be present; a new row
        // view is built on each call, so the caption reflects the adapter's data at that moment.
        int row = rowTexts(adapter, R.id.tex_name, list).indexOf(name);
        return (TextView) adapter.getView(row, null, (ViewGroup) list).findViewById(R.id.tex_add);
    }
}
