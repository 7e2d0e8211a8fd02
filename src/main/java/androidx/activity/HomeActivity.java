/*
 * Hosts the main tab screen: a row of TabView tabs over a fragment container, where tapping a tab
 * shows one fragment and hides the rest. initFragment picks a three-tab or five-tab set depending
 * on AdConfigManager's AUDIT status, and onClick maps the tapped tab to a fragment index. On
 * creation it registers a network receiver, warns when a VPN is active and shows a last-watched
 * banner. It also loads the P2P SDK when no port is set, and one second later requests upgrade
 * info and shows an ad. While started, it listens on EventBus for red-dot and tab-switch events.
 */
package androidx.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.BaseApp;
import com.ParentActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.HttpHelper;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.VpnChecker;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.quarevex.FilmlibFg;
import com.quarevex.HomeFg;
import com.quarevex.HomePushFg;
import com.quarevex.MineFg;
import com.quarevex.RankFg;
import com.quarevex.TikTokFg;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.UpgrageApi;
import com.dialog.UpgradeDg;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.sevice.NetBroadcastReceiver;
import com.widget.TabView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import xyz.doikki.videoplayer.util.PlayerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends ParentActivity implements View.OnClickListener {

    /**
     * tab1 to tab5 follow layout order. In the three-tab case, tab4 and tab5 are hidden and get no
     * click listener.
     */
    public TabView tab1, tab2, tab3, tab4, tab5;
    public FrameLayout flFragment;
    /**
     * Every use in onClick is null-checked, so tab switches work whether or not it is set.
     */
    public TikTokFg tikTokFg;
    public FrameLayout flAdContainer;
    public RelativeLayout rlLastWatch;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so it
     * receives broadcasts for the activity's whole life.
     */
    private NetBroadcastReceiver networkChangeReceiver = new NetBroadcastReceiver();

    private void findView() {
        tab1 = findViewById(R.id.xglotab1);
        tab2 = findViewById(R.id.xglotab2);
        tab3 = findViewById(R.id.xglotab3);
        tab4 = findViewById(R.id.xglotab4);
        tab5 = findViewById(R.id.xglotab5);
        rlLastWatch = findViewById(R.id.rlLastWatch);
        flFragment = findViewById(R.id.flFragment);
        flAdContainer = findViewById(R.id.flAdContainer);
    }

    /**
     * Index i holds the fragment for tab i+1. FragmentUtils.add in initFragment shows index 0
     * first.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Maps HomeTabEvent tab constants to tabs so onTabEvent can look a tab up by the event's
     * value; filled only in the five-tab branch.
     */
    private SparseArray<TabView> tabMap = new SparseArray<>();

    /**
     * The fragment order must match the indices onClick passes to FragmentUtils.showHide, 0 for tab 1 and so on.
     */
    private void initFragment() {
        // In this branch only three tabs are built and tabMap stays empty, so onTabEvent ignores
        // a HomeTabEvent here.
        if (AdConfigManager.instance.isOpen(OpenStatus.AUDIT)) {
            tab1.setTab("快看", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            tab2.setTab("推广", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            tab3.setTab("我的", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);

            fragments.add(new HomeFg());
            fragments.add(new HomePushFg());
            fragments.add(new MineFg());
            currentTab = tab1;
            currentTab.setonSelected(true);
            // The last argument 0 shows fragment 0, which matches currentTab being set to tab1
            // just above.
            FragmentUtils.add(getSupportFragmentManager(), fragments, flFragment.getId(), 0);
            tab4.setVisibility(View.GONE);
            tab5.setVisibility(View.GONE);
            tab1.setOnClickListener(this);
            tab2.setOnClickListener(this);
            tab3.setOnClickListener(this);
        } else {
            tab1.setTab("首页", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            tab2.setTab("排行", R.mipmap.icon_tab_rank, R.mipmap.icon_tab_rank_selector);
            tab3.setTab("分类", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            tab4.setTab("分享", R.mipmap.icon_tab_share, R.mipmap.icon_tab_share_selector);
            tab5.setTab("我的", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);

            tabMap.put(HomeTabEvent.Companion.getTAB_HOME(), tab1);
            tabMap.put(HomeTabEvent.Companion.getTAB_RANK(), tab2);
            tabMap.put(HomeTabEvent.Companion.getTAB_CATE(), tab3);
            tabMap.put(HomeTabEvent.Companion.getTAB_SHARE(), tab4);
            tabMap.put(HomeTabEvent.Companion.getTAB_MINE(), tab5);


            fragments.add(new HomeFg());
            fragments.add(new RankFg());
            fragments.add(new FilmlibFg());
            fragments.add(new HomePushFg());
            fragments.add(new MineFg());
            currentTab = tab1;
            currentTab.setonSelected(true);
            FragmentUtils.add(getSupportFragmentManager(), fragments, flFragment.getId(), 0);


            tab1.setOnClickListener(this);
            tab2.setOnClickListener(this);
            tab3.setOnClickListener(this);
            tab4.setOnClickListener(this);
            tab5.setOnClickListener(this);
        }

    }

    /**
     * The tab currently marked selected. initFragment sets it to tab1 before any click can happen,
     * so onClick can always deselect it.
     */
    private TabView currentTab;

    @Override
    public void onClick(View v) {
        TabView tab = (TabView) v;
        // Tapping the already selected tab does nothing, so its fragment is not shown again and
        // the player state is left as it is.
        if (currentTab == tab) {
            return;
        }

        //先取消上一个tab的选中状态
        currentTab.setonSelected(false);
        currentTab = tab;
        // Dispatch compares view ids, not positions: tapping tab3 calls showHide(2, fragments) and
        // pauses tikTokFg if it is set. In the three-tab branch only tab1 to tab3 have listeners,
        // so indices 3 and 4 are never reached there.
        int id = tab.getId();
        if (id == tab1.getId()) {
            FragmentUtils.showHide(0, fragments);
            if (tikTokFg != null) {
                tikTokFg.vodResume();
            }

        } else if (id == tab2.getId()) {
            FragmentUtils.showHide(1, fragments);
            if (tikTokFg != null) {
                tikTokFg.vodpause();
            }

        } else if (id == tab3.getId()) {
            FragmentUtils.showHide(2, fragments);
            if (tikTokFg != null) {
                tikTokFg.vodpause();
            }

        } else if (id == tab4.getId()) {

            FragmentUtils.showHide(3, fragments);
        } else if (id == tab5.getId()) {

            FragmentUtils.showHide(4, fragments);
        }
        // The previous tab was cleared first and the new one is marked here, so exactly one tab is
        // selected at a time.
        currentTab.setonSelected(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        setContentView(R.layout.activity_main);
        // Connectivity broadcasts and proxy-change broadcasts both go to networkChangeReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(android.net.Proxy.PROXY_CHANGE_ACTION);
        registerReceiver(networkChangeReceiver, filter);
        // The VPN check only shows a toast; setup continues either way.
        if (VpnChecker.isVpnActive(this)) {
            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
        }
        // findView must run before initData, because initFragment and the banner code use the tab
        // and layout fields it fills.
        findView();
        initData();
        // Runs after initData has only posted its delayed work, so this step is set before the
        // upgrade request and the ad start.
        AdConfigManager.instance.setInitStep(1);


    }

    public void initData() {

        initFragment();


        // Builds the banner from a LastWatchVideo read through WatchHistoryStore. Null means
        // nothing is saved, and the banner is hidden at once.
        LastWatchVideo lastWatchVideo = WatchHistoryStore.readObject(BaseApp.getInstance(), LastWatchVideo.class);
        if (lastWatchVideo != null) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText("上次观看 " + lastWatchVideo.getName() + "  " + PlayerUtils.stringForTime((int) lastWatchVideo.getWatchTime()));
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlLastWatch.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.tvContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailActivity.invoke(HomeActivity.this, lastWatchVideo.getVodId());
                }
            });
            // The banner hides itself 6000 ms after setup whether or not the user touched it.
            // ivClose hides it sooner; tvContinue opens DetailActivity but leaves it showing.
            rlLastWatch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLastWatch.setVisibility(View.GONE);
                }
            }, 6000);
        } else {
            rlLastWatch.setVisibility(View.GONE);
        }


        // Any exception from loading the SDK or starting the sign request is caught here, so the
        // rest of initData still runs.
        try {
            loadP2pSdk();
        } catch (Exception e) {
            Logger.debug("==========>>> ${e.message}");
        }

        // Starts 1000 ms after initData. The upgrade request and the ad with argument "10" begin
        // together, and the upgrade check runs only when the response arrives.
        flAdContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                apiUpgrage();
                AdManager2.instance.showAd(HomeActivity.this, flAdContainer, "10");
            }
        }, 1000);

    }

    /**
     * Sends a verify request with the device id and current time to the local server on BaseApp's
     * port, and only logs the reply or the failure. With a port of 0 or below, nothing is sent.
     */
    private void apiDeviceSign() {
        if (BaseApp.getInstance().port > 0) {
            HttpHelper.get("http://127.0.0.1:" + BaseApp.getInstance().port + "/control?msg=verify&device_id=" + DeviceUtils.getUniqueDeviceId() + "&ts=" + System.currentTimeMillis(), new HttpHelper.Callback() {
                @Override
                public void onSuccess(Response response) {
                    try {
                        String str = response.body().string();
                        Logger.debug("=========>>> getSign success " + str);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailure(IOException e) {
                    Logger.debug("=========>>> getSign failed " + e.getMessage());
                }


            });
        }
    }



    /**
     * The SDK is loaded only while BaseApp.port is not positive. apiDeviceSign then reads the port
     * again, so the verify call goes out only if loading produced a positive port.
     */
    private void loadP2pSdk() {
        if (BaseApp.port <= 0) {
            BaseApp.loadP2pSdk();
            apiDeviceSign();
        }


    }


    private void apiUpgrage() {
        // Only the success callback is overridden; other outcomes fall to HttpCallbackProxy's own
        // handling.
        EasyHttp.post(this).api(new UpgrageApi()).request(new HttpCallbackProxy<HttpData<UpgrageApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UpgrageApi.Bean> model) {
                Logger.debug("==========>>>> apiUpgrage " + GsonUtils.toJson(model.getResult()));
                // The upgrade result is stored in AdConfigManager before checkUpgrade() runs.
                AdConfigManager.instance.setUpgradeInfo(model.getResult());
                checkUpgrade();
            }
        });


    }

    private void checkUpgrade() {
        UpgradeDg.check(false, AdConfigManager.instance.getUpgradeInfo());
    }

    /**
     * Starts at 0, so on the first back press the gap is far above 2000 ms and the toast shows.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2 seconds of the first quits through
            // ActivityUtils.finishAllActivities(); otherwise a toast asks for one more press and the timer restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivities();
            }
            // Returning true consumes the back key, so default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }


    /**
     * Delivered only between onStart and onStop while the activity is registered. In the three-tab
     * set tab5 is hidden, so the flag change cannot be seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(MineRedDot event) {
        tab5.setFlag(event.isShow());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return from the stopped state shows the ad with argument "8" in flAdContainer.
        AdManager2.instance.showAd(this, flAdContainer, "8");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(HomeTabEvent event) {
        // performClick goes through onClick, so an event switches fragment and selection exactly
        // as a tap would. An unmapped tab value returns null and is ignored.
        TabView tab = tabMap.get(event.getTab());
        if (tab != null) {
            tab.performClick();
        }
    }

}
