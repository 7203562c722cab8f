/*
 * Drives the cookbook screens under Robolectric against the backend process and, for the cooking
 * test, the MQTT broker on port 1883 plus an OvenStandIn client. Each test first logs in, stores
 * DID as device_id and deletes favourites 101 to 104, so every test starts with none. The call
 * helper blocks until a request answers. favourites() reads the backend's favourites list, so UI
 * actions can be checked against server state. until() drives the main looper with a bounded loop,
 * field() reads private widget state through reflection, and row() forces a layout so that view
 * holders exist before a row's views are looked up.
 */
package com.ixtero.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.oven.Flows;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtero.cookbook.activity.CookCollectActivity;
import com.ixtero.cookbook.activity.CookDetailActivity;
import com.ixtero.cookbook.activity.CookbookSearchActivity;
import com.ixtero.cookbook.debug.CookbookActivity;
import com.ixtero.cookbook.model.CookCollectItem;
import com.ixtero.cookbook.presenter.CookSearchPresenter;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.stub.oven.OvenStandIn;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The cookbook jobs (B1..B6) through their real screens against the backend stand-in (and the oven stand-in for B3). */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {
    /**
     * The one device id used for device_id and in every favourites request.
     */
    static final String DID = "A60200000000550";
    /**
     * The base URL that every cookbook endpoint path is appended to.
     */
    static final String API = "https://api.cookbook.example/app/cloudcookbook/";

    /** Idles the main looper until the condition holds (bounded, 10 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 s. idleFor also advances the looper clock, so
        // delayed posts run as well. The final check fails with "timed out" if the condition never
        // held.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Blocks until the request answers and returns the parsed body. On failure r[0] holds the
     * Throwable, and type.cast throws ClassCastException, which fails the test.
     */
    static <T> T call(String url, String body, Class<T> type) throws Exception {
        final Object[] r = new Object[1];
        HttpCallback<T> cb;
        // HttpCallback reads T from its generic superclass, so it needs a subclass naming the type
        if (type == BaseResult.class) cb = (HttpCallback<T>) new HttpCallback<BaseResult>() {
            @Override public void onSuccess(BaseResult t) { r[0] = t; }
            @Override public void onFailure(Throwable t) { r[0] = t; }
        };
        else cb = (HttpCallback<T>) new HttpCallback<CookCollectItem>() {
            @Override public void onSuccess(CookCollectItem t) { r[0] = t; }
            @Override public void onFailure(Throwable t) { r[0] = t; }
        };
        // A null body sends a GET; any other body goes out as a POST with that string.
        if (body == null) RequestFactory.getRequestManager().get(url, cb);
        else RequestFactory.getRequestManager().post(url, body, cb);
        until(() -> r[0] != null);
        return type.cast(r[0]);
    }

    /** The device's favourites as the stand-in keeps them (ids). */
    static String favourites() throws Exception {
        StringBuilder s = new StringBuilder();
        // Reads only the first page of 20 and joins the ids with spaces in the order the backend
        // lists them, for example "104 102 101".
        for (CookCollectItem.DataBean.ListBean b : call(API + "selectdevicefavoritelist?deviceId=" + DID + "&page=1&pageSize=20", null, CookCollectItem.class).getData().getList())
            s.append(b.getId()).append(' ');
        return s.toString().trim();
    }

    /**
     * Reads a private field by reflection, here SmartRefreshLayout's listeners and its
     * no-more-data flag.
     */
    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static View row(RecyclerView list, int position, int id) {
        // a layout pass binds the rows again after notifyDataSetChanged
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // Without this pass, findViewHolderForAdapterPosition can return null after a data change,
        // and the lookup below would throw NullPointerException.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Before
    public void logIn() throws Exception {
        // A JSON login; the token it stores is carried by every later call.
        BaseResult r = call("https://api.oven-app.example/app/v1.0/users/login-by-pwd",
                "{\"phone\":\"13800138000\",\"password\":\"x\",\"mobile_id\":\"test-phone\",\"login_confirm_flag\":true}", BaseResult.class);
        assertEquals(0, r.code);
        // The screens take the device from this setting, so their requests use DID.
        SpUtils.getInstance().put("device_id", DID);
        // A form-encoded delete of all four recipe ids, so that earlier tests' favourites don't
        // leak into this one.
        call(API + "deletedevicefavoritelist", "cookIds=[\"101\",\"102\",\"103\",\"104\"]&deviceId=" + DID, BaseResult.class);
    }

    // B6 + B1: the debug host shows the cookbook alone; 10 a page, load more to the end (12), then refresh
    @Test
    public void browsesPagesToTheEndAndRefreshes() throws Exception {
        // setup() runs create, start and resume, which starts the first page request.
        CookbookActivity activity = Robolectric.buildActivity(CookbookActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_view);
        // The first page holds 10 rows.
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("奥尔良烤鸡翅", ((TextView) row(list, 0, R.id.cookbook_name)).getText().toString());
        // The listener is called directly, in place of scrolling to the bottom.
        OnLoadMoreListener more = (OnLoadMoreListener) field(refresh, SmartRefreshLayout.class, "mLoadMoreListener");
        more.onLoadMore(refresh);
        // The second page adds the last 2 of 12.
        until(() -> list.getAdapter().getItemCount() == 12);
        more.onLoadMore(refresh); // the end: no request, no more data
        // The footer flag shows the adapter knows it has reached the end.
        assertTrue((Boolean) field(refresh, SmartRefreshLayout.class, "mFooterNoMoreData"));
        ((OnRefreshListener) field(refresh, SmartRefreshLayout.class, "mRefreshListener")).onRefresh(refresh);
        // Refresh reloads only the first page, so the count returns to 10.
        until(() -> list.getAdapter().getItemCount() == 10);
        // the list rows open the detail with the recipe id
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Row 1 is recipe 102, so the click passes 102 under COOK_ID.
        assertEquals(102L, detail.getLongExtra("COOK_ID", -1));
    }

    // B2 + B4: search by name, the term goes into the history; collect and uncollect from a result row and the recipe page
    @Test
    public void searchesKeepsHistoryAndCollectsAndUncollects() throws Exception {
        CookbookSearchActivity activity = Robolectric.buildActivity(CookbookSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        EditText input = activity.findViewById(R.id.edit_search_input);
        input.setText("烤鸡");
        // The search action on the keyboard starts the search; three recipes match.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getAdapter().getItemCount() == 3);
        // The history panel is hidden while results are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history).getVisibility());
        // A new presenter sees the term, so the history is stored outside any one presenter.
        assertEquals(Arrays.asList("烤鸡"), new CookSearchPresenter().getSearchHistory());
        assertEquals("奥尔良烤鸡翅", ((TextView) row(list, 0, R.id.cookbook_name)).getText().toString());

        // Row 0 is recipe 101; its dianzan view collects it, and its quxiao view then uncollects
        // it.
        row(list, 0, R.id.cookbook_lottie_dianzan).performClick();
        until(() -> favourites().equals("101"));
        row(list, 0, R.id.cookbook_lottie_quxiao).performClick();
        until(() -> favourites().isEmpty());

        // no hit: the list empties and says so; a hit hides that again
        View none = activity.findViewById(R.id.no_cook_data);
        // A term with no matches: the list clears and the no_cook_data view shows.
        input.setText("没有这道菜");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        input.setText("烤鸡");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions must hold: the rows are back and the empty notice is gone.
        until(() -> list.getAdapter().getItemCount() == 3 && none.getVisibility() == View.GONE);

        // the recipe page's hearts collect and uncollect it too
        CookDetailActivity detail = Robolectric.buildActivity(CookDetailActivity.class,
                new Intent().putExtra(CookDetailActivity.COOK_ID, 102L)).setup().get();
        // On the detail page the quxiao view collects the recipe, after which the dianan view
        // becomes visible to uncollect it.
        detail.findViewById(R.id.lottie_view_quxiao).performClick();
        until(() -> favourites().equals("102") && detail.findViewById(R.id.lottie_view_dianan).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.lottie_view_dianan).performClick();
        until(() -> favourites().isEmpty());

        // The history panel comes back as soon as the text is empty, with no looper round in
        // between.
        input.setText(""); // back to the history
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history).getVisibility());
    }

    // B2 rule: at most 15 terms, newest first, no duplicates, empty ignored; clearing empties it
    @Test
    public void searchHistoryKeepsFifteenNewestWithoutDuplicates() {
        // 16 terms are saved: t1 is dropped as the oldest beyond 15, the second save of t10 moves
        // it to the front without a copy, and the empty term is ignored, giving t10, t16, t15 at
        // the top.
        CookSearchPresenter p = new CookSearchPresenter();
        for (int i = 1; i <= 16; i++) p.saveSearchHistory("t" + i);
        p.saveSearchHistory("t10");
        p.saveSearchHistory("");
        List<String> h = p.getSearchHistory();
        assertEquals(15, h.size());
        assertEquals(Arrays.asList("t10", "t16", "t15"), h.subList(0, 3));
        assertFalse(h.contains("t1"));
        assertEquals(1, h.stream().filter("t10"::equals).count());
        // clearSearchSP empties the stored history, so a later read returns an empty list.
        p.clearSearchSP();
        assertTrue(p.getSearchHistory().isEmpty());
    }

    // B5: the collected recipes; open one, delete one by its swipe menu, then a batch; none selected can't delete
    @Test
    public void deletesOneFavouriteAndABatch() throws Exception {
        // Inserted in the order 101 to 104, so the list shows them newest first: 104, 103, 102,
        // 101.
        for (String id : new String[]{"101", "102", "103", "104"})
            call(API + "insertdevicefavoritelist", "cookId=" + id + "&deviceId=" + DID, BaseResult.class);
        CookCollectActivity activity = Robolectric.buildActivity(CookCollectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 4); // newest first: 104 103 102 101
        View content = row(list, 0, R.id.cook_name); // the row's content (the swipe layout wraps it) takes the tap
        while (!content.hasOnClickListeners()) content = (View) content.getParent();
        content.performClick();
        // Tapping the top row opens recipe 104.
        assertEquals(104L, shadowOf(activity).getNextStartedActivity().getLongExtra("COOK_ID", -1));

        // Row 1 is recipe 103; the first item of its menu deletes it, leaving 104, 102, 101.
        SwipeMenuView right = findMenu((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView);
        right.getChildAt(0).performClick();
        until(() -> favourites().equals("104 102 101"));
        until(() -> list.getAdapter().getItemCount() == 3);

        View del = activity.findViewById(R.id.del_view);
        // Edit mode opens selection; the delete button stays disabled until a row is checked.
        activity.findViewById(R.id.edit).performClick();
        assertFalse(del.isEnabled()); // none selected
        // With 104, 102, 101 listed, rows 0 and 2 are 104 and 101, so the batch leaves only 102.
        row(list, 0, R.id.check_box).performClick();
        row(list, 2, R.id.check_box).performClick();
        assertTrue(del.isEnabled());
        del.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete only goes out after the dialog's right button confirms it.
        dialog.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        until(() -> favourites().equals("102"));
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Searches the tree depth-first and returns the first SwipeMenuView that has items, skipping
     * empty menus; returns null if there is none.
     */
    static SwipeMenuView findMenu(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof SwipeMenuView && ((SwipeMenuView) c).getChildCount() > 0) return (SwipeMenuView) c;
            if (c instanceof ViewGroup && findMenu((ViewGroup) c) != null) return findMenu((ViewGroup) c);
        }
        return null;
    }

    // B3: the recipe's detail, then "cook it" goes OvenFragment -> GlzShadowManager -> mosquitto -> the oven
    @Test
    public void viewsARecipeAndCooksIt() throws Exception {
        // An OvenStandIn on the plain broker for DID and the user id, started before the app
        // connects.
        OvenStandIn oven = new OvenStandIn("tcp://127.0.0.1:1883", DID, "100034").preheatSeconds(600);
        oven.start();
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // A separate client on the oven's reported topic records every report the oven publishes.
        MqttClient watcher = new MqttClient("tcp://127.0.0.1:1883", "test-watcher", new MemoryPersistence());
        try {
            watcher.connect();
            watcher.subscribe(oven.reportedTopic(), (t, m) -> reports.add(new String(m.getPayload(), "UTF-8")));
            // Starting MainActivity makes GlzShadowManager connect to the broker; the test waits
            // for the Connected state.
            Robolectric.buildActivity(MainActivity.class).setup();
            until(() -> GlzShadowManager.getInstance().getMqttConnectState() == MqttConnectionState.Connected);
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();

            CookDetailActivity detail = Robolectric.buildActivity(CookDetailActivity.class,
                    new Intent().putExtra(CookDetailActivity.COOK_ID, 101L)).setup().get();
            until(() -> "奥尔良烤鸡翅".equals(((TextView) detail.findViewById(R.id.tv_cook_name)).getText().toString()));
            // The detail page lists three ingredients and three steps, and shows the cooking time
            // from the recipe.
            assertEquals(3, ((ViewGroup) detail.findViewById(R.id.cook_food_content)).getChildCount());
            assertEquals(3, ((ViewGroup) detail.findViewById(R.id.cook_food_step)).getChildCount());
            assertEquals("20分", ((TextView) detail.findViewById(R.id.txtCookMinutes)).getText().toString());
            // Drops earlier reports so that only those following the tap count.
            reports.clear();
            detail.findViewById(R.id.bottom_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String started = null;
            // Each poll waits up to 10 s; the loop ends at the first report with recipeMenu 10, or
            // when a poll times out.
            for (String r; started == null && (r = reports.poll(10, TimeUnit.SECONDS)) != null; )
                if (r.contains("\"recipeMenu\":10")) started = r;
            assertNotNull("the oven starts the recipe", started);
            // The report that started the recipe must carry the recipe's temperature of 200 and id
            // 1011.
            assertTrue(started, started.contains("\"ovenTemp\":200") && started.contains("\"id\":1011"));
        } finally {
            // Disconnects only if the connection is open, then always closes the client, so a
            // failed connect still releases it.
            if (watcher.isConnected()) watcher.disconnect();
            watcher.close();
            Flows.resetShadowManager(); // first: the oven's offline event must not reach a finished test's EventBus
            oven.stop();
        }
    }
}
