package jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.HomeActivity;
import androidx.activity.ShortActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.BaseApp;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.hjq.http.EasyConfig;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.VideoEntity;
import com.quarevex.FilmlibFg;
import com.quarevex.FilmlibItemFg;
import com.quarevex.HomeFg;
import com.quarevex.HomeItemFg;
import com.quarevex.RankFg;
import com.quarevex.RankNewItemFg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Browse jobs from HomeActivity: home channels, rankings, film-library filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final int TITLE = HomeResultEntity.Companion.getItem_title();
    private final List<Request> sent = new CopyOnWriteArrayList<>();
    private HomeActivity activity;

    @Before
    @After
    public void clearLastClick() throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        EasyConfig.with(new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build()).setServer(BaseApp.getInstance().getString(R.string.api_host))
                .addHeader("Device-Id", "home-" + System.nanoTime()).into();
        for (WatchHistoryRecord old : HistoryDb.getInstance().getHistoryList()) {
            HistoryDb.getInstance().delete(old);
        }
    }

    private HomeFg startHome() throws InterruptedException {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFg home = (HomeFg) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> home.channelList != null);
        return home;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.getAsBoolean());
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Form fields of the last request sent to {@code path}. */
    private Map<String, String> lastForm(String path) {
        Map<String, String> form = new HashMap<>();
        for (Request request : sent) {
            if (request.url().encodedPath().equals(path)) {
                form.clear();
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    form.put(body.name(i), body.value(i));
                }
            }
        }
        return form;
    }

    /** The child fragment of {@code parent} made for page {@code position}, once its pager has made it. */
    private <T extends Fragment> T child(Fragment parent, Class<T> type, int position) throws InterruptedException {
        List<T> found = new ArrayList<>();
        await(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getArguments().getInt("position") == position && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static List<Integer> types(List<HomeResultEntity> items) {
        List<Integer> list = new ArrayList<>();
        for (HomeResultEntity item : items) {
            list.add(item.getItemType());
        }
        return list;
    }

    @Test
    public void homeShowsTheServersChannelsAndBlocksAndACardOpensDetail() throws Exception {
        HomeFg home = startHome();
        View indicator = home.getView().findViewById(R.id.magicIndicator);
        assertTrue(findText(indicator, "推荐") != null && findText(indicator, "电影") != null && findText(indicator, "剧集") != null);
        HomeItemFg page = child(home, HomeItemFg.class, 0);
        await(() -> !page.homeItems.isEmpty());
        int three = HomeResultEntity.Companion.getItem_video_three();
        assertEquals(Arrays.asList(HomeResultEntity.Companion.getItem_banner(), TITLE, HomeResultEntity.Companion.getItem_hot_search(),
                HomeResultEntity.Companion.getItem_ad_info(), TITLE, three, three, three, three), types(page.homeItems));
        assertEquals("猜你喜欢", page.homeItems.get(4).getTpl_name());
        assertEquals("1", lastForm("/api/nav/index").get("nav_id"));
        await(() -> home.upView.getChildCount() == 4);
        home.getView().findViewById(R.id.xgloivHomeSearch).performClick();
        assertEquals(10, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));

        RecyclerView list = page.getView().findViewById(R.id.xglorecyclerView);
        layout(list);
        View hot = list.findViewHolderForAdapterPosition(2).itemView;
        RecyclerView tabs = hot.findViewById(R.id.rvRankTab);
        RecyclerView ranked = hot.findViewById(R.id.rvHotSearch);
        tap(tabs, 1);
        layout(tabs);
        assertEquals("电视剧榜", ((TextView) tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvRankTab)).getText().toString());
        layout(ranked);
        ranked.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("id", 0));

        View banner = findText(list.findViewHolderForAdapterPosition(0).itemView, "长河谣 热播中");
        while (!(banner.getParent() instanceof ViewPager)) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
        list.scrollToPosition(5);
        layout(list);
        assertEquals("全1集", ((TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.xglotvDes)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfThePagedBlockUntilItRunsOut() throws Exception {
        HomeFg home = startHome();
        HomeItemFg page = child(home, HomeItemFg.class, 0);
        await(() -> !page.homeItems.isEmpty());
        int rows = page.homeItems.size();
        page.refreshLayout.autoLoadMore();
        await(() -> page.page == 3);
        Map<String, String> form = lastForm("/api/block/list");
        assertEquals("5", form.get("block_id"));
        assertEquals("2", form.get("page"));
        assertEquals("12", form.get("length"));
        assertEquals(rows + 3, page.homeAdapter.getData().size());
        assertEquals(3, page.homeItems.get(rows).getVideos().get(0).getVod_id());

        page.refreshLayout.autoLoadMore();
        await(() -> page.homeItems.size() == rows + 4);
        assertEquals(HomeResultEntity.Companion.getItem_foot(), page.homeItems.get(rows + 3).getItemType());
        assertFalse(page.refreshLayout.autoLoadMore());
    }

    @Test
    public void eachTemplateBecomesItsRowTypeAndTheFirstChannelShowsTheHistoryRow() throws Exception {
        for (int id : new int[]{12, 5, 1}) {
            WatchHistoryRecord record = new WatchHistoryRecord();
            record.setVodId(id);
            record.setType(id == 12 ? 31 : 1);
            HistoryDb.getInstance().insert(record);
        }
        HomeFg home = startHome();
        HomeItemFg first = child(home, HomeItemFg.class, 0);
        await(() -> !first.homeItems.isEmpty());
        assertEquals(HomeResultEntity.Companion.getItem_history(), first.homeItems.get(1).getItemType());
        RecyclerView list = first.getView().findViewById(R.id.xglorecyclerView);
        layout(list);
        int shortOne = 0;
        while (HistoryDb.getInstance().getHistoryList().get(shortOne).getVodId() != 12) {
            shortOne++;
        }
        int[] cards = {R.id.layoutVideo, R.id.layoutVideo2, R.id.layoutVideo3};
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(cards[shortOne]).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("id", 0));

        int one = HomeResultEntity.Companion.getItem_video_one(), two = HomeResultEntity.Companion.getItem_video_two();
        int big = HomeResultEntity.Companion.getItem_video_two_big(), ad = HomeResultEntity.Companion.getItem_ad_info();
        findText(home.getView().findViewById(R.id.magicIndicator), "电影").performClick();
        HomeItemFg films = child(home, HomeItemFg.class, 1);
        await(() -> !films.homeItems.isEmpty());
        assertEquals(Arrays.asList(TITLE, one, two, two, ad, TITLE, big, TITLE, big, big, big), types(films.homeItems));
        findText(home.getView().findViewById(R.id.magicIndicator), "剧集").performClick();
        HomeItemFg series = child(home, HomeItemFg.class, 2);
        await(() -> !series.homeItems.isEmpty());
        int one2 = HomeResultEntity.Companion.getItem_video_one2();
        assertEquals(Arrays.asList(TITLE, two, ad, TITLE, HomeResultEntity.Companion.getItem_video_three(), TITLE, one2, one2, one2, one2),
                types(series.homeItems));
    }

    @Test
    public void rankingsListTheRankedVideosTenAtATime() throws Exception {
        startHome();
        activity.tab2.performClick();
        RankFg rank = (RankFg) activity.getSupportFragmentManager().getFragments().get(1);
        assertFalse(rank.isHidden());
        await(() -> rank.blocks.size() == 4);
        assertEquals("电影榜", rank.blocks.get(0).getBlock_name());
        RankNewItemFg films = child(rank, RankNewItemFg.class, 0);
        await(() -> films.adapter.getData().size() == 11);
        assertEquals("21", lastForm("/api/block/list").get("block_id"));
        assertEquals(HomeResultEntity.Companion.getItem_ad_info(), films.adapter.getData().get(2).getItemType());
        RecyclerView list = films.getView().findViewById(R.id.xglorecyclerView);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1.", ((TextView) row.findViewById(R.id.tvSort)).getText().toString());
        assertEquals("一分钟笑话", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("6.8", ((TextView) row.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("导演：短片组", ((TextView) row.findViewById(R.id.tvDirector)).getText().toString());
        View afterAd = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("3.", ((TextView) afterAd.findViewById(R.id.tvSort)).getText().toString());
        row.performClick();
        assertEquals(12, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));

        films.refreshLayout.autoLoadMore();
        await(() -> films.adapter.getData().size() == 16);
        assertEquals("2", lastForm("/api/block/list").get("page"));
        assertEquals("10", lastForm("/api/block/list").get("length"));
        assertFalse(films.refreshLayout.autoLoadMore());
    }

    private FilmlibItemFg openFilmLibrary() throws InterruptedException {
        startHome();
        activity.tab3.performClick();
        FilmlibFg library = (FilmlibFg) activity.getSupportFragmentManager().getFragments().get(2);
        FilmlibItemFg grid = (FilmlibItemFg) library.getChildFragmentManager().getFragments().get(0);
        await(() -> grid.resultAdapter.getData().size() == 12 && !grid.isRefresh);
        return grid;
    }

    @Test
    public void filmLibrarySendsTheChosenFilterShowsItsGridAndAllSendsEmpty() throws Exception {
        FilmlibItemFg grid = openFilmLibrary();
        layout(grid.rvResult);
        TextView tag = (TextView) grid.resultAdapter.getViewByPosition(0, R.id.tvTags);
        assertEquals(grid.resultAdapter.getData().get(0).getMark(), tag.getText().toString());
        assertEquals("1", lastForm("/api/block/category").get("type_pid"));
        assertEquals("12", lastForm("/api/block/category").get("length"));

        tap(grid.rvType, 1);
        await(() -> grid.resultAdapter.getData().size() == 4);
        assertEquals("科幻", lastForm("/api/block/category").get("cate"));
        for (VideoEntity video : grid.resultAdapter.getData()) {
            assertTrue(Arrays.asList(1, 14, 17, 20).contains(video.getVod_id()));
        }
        tap(grid.rvType, 0);
        await(() -> grid.resultAdapter.getData().size() == 12);
        assertEquals("", lastForm("/api/block/category").get("cate"));

        grid.refreshLayout.autoLoadMore();
        await(() -> grid.resultAdapter.getData().size() == 15);
        assertEquals("2", lastForm("/api/block/category").get("page"));
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyView() throws Exception {
        FilmlibItemFg grid = openFilmLibrary();
        assertEquals(View.GONE, grid.rlEmpty.getVisibility());
        tap(grid.rvType, 4);
        await(() -> !grid.isRefresh);
        tap(grid.rvArea, 2);
        await(() -> grid.rlEmpty.getVisibility() == View.VISIBLE);
        assertEquals("爱情", lastForm("/api/block/category").get("cate"));
        assertEquals("美国", lastForm("/api/block/category").get("area"));

        // a tap on the notice reaches no film of the previous grid beneath it
        View notice = grid.rlEmpty;
        int[] at = new int[2];
        notice.getLocationInWindow(at);
        clearLastClick();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, at[0] + notice.getWidth() / 2f, at[1] + notice.getHeight() / 2f, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
