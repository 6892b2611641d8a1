/*
 * Exercises the SDK's list-building actions against the local platform server: pay channels split
 * into pages, a user's store orders filtered by status and date range, and game servers grouped
 * into named ranges with a recommended group and a history. Each test first starts a game by its
 * game code and logs in as a guest, because the requests carry the saved session. Helpers then
 * call an action and pump the main looper with await or run until its result map holds the wanted
 * key. They reduce the answer to names or statuses, so a single assertEquals can compare it.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gd.core.GDPostBean;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.action.GDServiceAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ListsTest extends SdkTestBase {

    /**
     * Requests the pay list for server code "s01" at the given level and waits until the result
     * map holds "items". It then turns each page of GDPayItem objects into its list of names,
     * keeping both page and item order.
     */
    private List<List<String>> payPages(String level) {
        GDPayAction pay = new GDPayAction(app);
        pay.getPayList("s01", level);
        // The answer is delivered on the main looper, so await has to pump it until the items list
        // appears in the map.
        await(() -> pay.getMap().containsKey("items"));
        // The map also carries the request bean next to the items, and the test requires it to be
        // a GDPostBean.
        assertTrue(pay.getMap().get("bean") instanceof GDPostBean);
        List<List<String>> pages = new ArrayList<>();
        for (Object page : (List<?>) pay.getMap().get("items")) {
            List<String> names = new ArrayList<>();
            for (Object item : (List<?>) page) {
                names.add(((GDPayItem) item).getName());
            }
            pages.add(names);
        }
        return pages;
    }

    @Test
    public void payChannelsArePagedByFourWithAMoreEntry() {
        startGame("demo");
        guestLogin();
        // With level "1" and no Play Store, three channels fit on a single page with no "More"
        // entry. At level "10" seven channels give a first page of three plus "More" and a second
        // page of four. A page therefore holds four entries, and "More" takes the fourth slot only
        // when another page follows.
        assertEquals(List.of(List.of("Credit card", "PayPal", "MyCard")), payPages("1"));
        assertEquals(List.of(List.of("Credit card", "PayPal", "MyCard", "More"),
                List.of("Bank transfer", "Store voucher", "SMS", "Gift card")), payPages("10"));

        // Installing the Play Store package adds "Google Play" at the head of every list.
        install("com.android.vending");
        assertEquals(List.of(List.of("Google Play", "Credit card", "PayPal", "MyCard")), payPages("1"));
        // Eight channels now give three plus "More", then three plus "More", then the remaining
        // two, so each page that is not the last gives up its fourth slot.
        assertEquals(List.of(List.of("Google Play", "Credit card", "PayPal", "More"),
                List.of("MyCard", "Bank transfer", "Store voucher", "More"), List.of("SMS", "Gift card")), payPages("10"));
        // Level "-1" leaves only the Google Play channel.
        assertEquals(List.of(List.of("Google Play")), payPages("-1"));
        // Even with a null argument, getAllList returns one page whose first item has type 0.
        List<List> none = new GDPayAction(app).getAllList(null);
        assertEquals(1, none.size());
        assertEquals(0, ((GDPayItem) none.get(0).get(0)).getType());
    }

    /**
     * Loads the store orders for a status and a date range inside a new activity and waits for the
     * answer's code. It returns the status of each order in the "list" entry.
     */
    private List<Integer> orders(GDOrderAction action, String status, String start, String end) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        run(action, () -> action.getStoreList(activity, status, start, end));
        List<Integer> statuses = new ArrayList<>();
        for (Object order : (List<?>) action.getMap().get("list")) {
            statuses.add(((GDOrderInfo) order).getStatus());
        }
        return statuses;
    }

    @Test
    public void ordersLeaveOutUnpaidOnesWithinTheRange() throws Exception {
        startGame("demo");
        guestLogin();
        GDOrderAction action = new GDOrderAction(app);
        // No order with status 0 comes back in these three queries. The two-month range gives
        // statuses 1 and 2, a range with only a start date gives 1, and filtering on status "0"
        // gives an empty list.
        assertEquals(Arrays.asList(1, 2), orders(action, "", "2026-01-01", "2026-02-28"));
        assertEquals(Arrays.asList(1), orders(action, "", "2026-03-01", ""));
        assertEquals(Arrays.asList(), orders(action, "0", "", ""));

        // Saving the user with session "expired" makes the next request fail with server code
        // 1002. The action builds its message from the request-failure text, then the error-code
        // text, then the number.
        GDInfoUser user = GDLib.getInstance().getUserInfo(app);
        user.setSessionid("expired");
        GDLib.getInstance().saveUserInfo(app, user);
        Map<String, Object> map = run(action, () -> action.getStoreList(Robolectric.setupActivity(Activity.class), "", "", ""));
        assertEquals(ResLoader.getString(app, "gd_request_fail") + ResLoader.getString(app, "gd_error_code") + 1002, map.get("msg"));

        // Once requests point at a port with no listener, the message becomes the network-failure
        // text, so the test waits on "msg" rather than on "code".
        closedServer();
        action.getStoreList(Robolectric.setupActivity(Activity.class), "", "", "");
        await(() -> action.getMap().containsKey("msg"));
        assertEquals(ResLoader.getString(app, "gd_network_fail"), action.getMap().get("msg"));
    }

    /**
     * Fetches the service list and writes each scope as its name and size, followed by
     * "/recommend" for the recommended scope. It also checks the flat server list: entries 21 and
     * 22 are hot and entry 20 is not.
     */
    private List<String> groups() {
        GDServiceAction action = new GDServiceAction(app);
        Map<String, Object> map = run(action, action::getServiceList);
        List<String> names = new ArrayList<>();
        for (GDServiceScopeInfo scope : (List<GDServiceScopeInfo>) map.get("scopes")) {
            names.add(scope.getName() + "/" + scope.getList().size() + (scope.isRecommend() ? "/recommend" : ""));
        }
        List<GDServerInfo> list = (List<GDServerInfo>) map.get("list");
        assertTrue(list.get(22).isHot() && list.get(21).isHot());
        assertFalse(list.get(20).isHot());
        return names;
    }

    @Test
    public void serversAreGroupedByTenNewestFirst() {
        startGame("demo");
        guestLogin();
        // Twenty-three servers: the recommended group holds all 23, and the rest split into tens
        // with the newest range first. "Server 21-30" therefore has only three (servers 21 to 23),
        // followed by two full groups of ten.
        assertEquals(List.of("Recommended/23/recommend", "Server 21-30/3", "Server 11-20/10", "Server 01-10/10"), groups());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void groupNamesReadRightInChinese() {
        startGame("demo");
        guestLogin();
        // Under the zh-rCN locale the same groups come back with localized names, and each range
        // name puts the numbers before the server word.
        assertEquals(List.of("推荐/23/recommend", "21-30服/3", "11-20服/10", "01-10服/10"), groups());
    }

    @Test
    public void anEmptyListOrAClosedGameGivesAMessage() {
        // Game code "none" gives an empty server list, which is answered with the gd_server_no
        // message.
        startGame("none");
        guestLogin();
        GDServiceAction action = new GDServiceAction(app);
        assertEquals(ResLoader.getString(app, "gd_server_no"), run(action, action::getServiceList).get("msg"));

        startGame("closed");
        // run returns as soon as "code" is present, so the earlier answer's code is removed to
        // make it wait for the new one.
        action.getMap().remove("code");
        Map<String, Object> map = run(action, action::getServiceList);
        // For the "closed" game the server's code 1001 and its own maintenance text are passed
        // through unchanged into the map.
        assertEquals(1001, map.get("code"));
        assertEquals("All servers are under maintenance until 12:00.", map.get("msg"));
    }

    @Test
    public void aSavedServerIsTheCurrentOneAndShowsInHistories() {
        startGame("demo");
        guestLogin();
        GDServiceAction action = new GDServiceAction(app);
        // saveServer makes "s05" the current server at once, as GDAppInfo shows right away. The
        // history can lag behind, so the loop below re-requests the list for up to five seconds
        // until "histories" is non-empty.
        action.saveServer("s05");
        assertEquals("s05", GDAppInfo.getInstance().getServer(app).getServercode());
        List<GDServerInfo> histories;
        long deadline = System.currentTimeMillis() + 5000;
        do {
            // Clearing "code" makes each run wait for a fresh answer instead of returning on the
            // last one.
            action.getMap().remove("code");
            histories = (List<GDServerInfo>) run(action, action::getServiceList).get("histories");
        } while (histories.isEmpty() && System.currentTimeMillis() < deadline);
        assertEquals(1, histories.size());
        assertEquals("s05", histories.get(0).getServercode());
    }
}
