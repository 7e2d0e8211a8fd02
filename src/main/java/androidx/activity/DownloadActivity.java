/*
 * Shows a two-tab download screen that splits locally stored video downloads into in-progress and
 * finished lists by polling a download service on the local host. initData builds the tabs and
 * loads the stored entities into downloadEntityList. When BaseApp.port is positive, it then
 * schedules the first apiDownloadInfo call. Each response is parsed and sorted off the main
 * thread, then handed to handleDownloadInfo on the UI thread. That method matches entries to the
 * stored entities, feeds both fragments, and re-posts runnable every two seconds while something
 * is still downloading. Status-change events received between onStart and onStop restart the same
 * two-second poll.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.Logger;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.BaseApp;
import com.ParentActivity;
import com.adapter.BaseFgPagerAdapter;
import com.cardten.csgs.R;
import com.event.DownloadStatusChangeEvent;
import com.dormelor.sdk.library.DownloadDbManager;
import com.dormelor.sdk.library.JsonHelper;
import org.greenrobot.eventbus.EventBus;
import com.dormelor.sdk.library.HttpHelper;
import com.quarevex.BaseFg;
import com.quarevex.DownloadCompleteFg;
import com.quarevex.DownloadVideoFg;
import com.google.android.material.tabs.TabLayout;
import com.http.apibean.DownloadInfoEntry;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends ParentActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public DownloadVideoFg downloadFg;
    public DownloadCompleteFg downloadCompleteFg;
    /**
     * Stored entities read in initData. handleDownloadInfo attaches live info to these objects and
     * marks finished ones in place, so both fragments receive these same instances.
     */
    public List<XgloVideoDownloadEntity> downloadEntityList = new ArrayList<>();
    /**
     * Main-looper handler that owns the pending poll. All scheduling of runnable goes through it,
     * so removeCallbacks can cancel whatever is queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared poll task. Reusing the same instance lets removeCallbacks drop a queued poll
     * before a new one is posted, so at most one poll waits in the handler.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            apiDownloadInfo();
        }
    };

    /**
     * 返回
     *
     * @param view 点击view
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {

        // Drops a queued poll so it cannot fire after the activity and its fragments are gone. A
        // request already in flight finds the activity destroyed and drops its result.
        handler.removeCallbacks(runnable);
        super.onDestroy();

    }

    // Refreshes the download info when a download's status changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadDeleteEvent(DownloadStatusChangeEvent event) {

        // Removing first keeps repeated events from stacking polls. Five events inside two seconds
        // still lead to one request, two seconds after the last event.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Matches each service entry to the stored entity whose stream id equals the entry's resource.
     * Unmatched entries are skipped, and the break makes the first match win. An entry whose
     * status is not 4 goes to the downloading list with its info attached. Status 4 goes to the
     * complete list. Polling continues only when some matched entry has status 1 or 2. An empty
     * response calls stopDownloadService instead and leaves the fragments untouched.
     */
    private void handleDownloadInfo(List<DownloadInfoEntry> downInfoList) {

        Logger.debug("=========>>> 下载数据 ："+ GsonUtils.toJson(downInfoList));
        if (downInfoList.size() > 0) {
            boolean downloading = false;
            List<XgloVideoDownloadEntity> downloadingList = new ArrayList<>();
            List<XgloVideoDownloadEntity> completeList = new ArrayList<>();
            for (int i = 0; i < downInfoList.size(); i++) {
                for (int j = 0; j < downloadEntityList.size(); j++) {
                    if (downInfoList.get(i).getResource().equals(downloadEntityList.get(j).getStreamid())) {
                        if (downInfoList.get(i).getDownload_status() != 4) {
                            downloadEntityList.get(j).setDownloadInfoEntry(downInfoList.get(i));
                            downloadingList.add(downloadEntityList.get(j));
                            if (downInfoList.get(i).getDownload_status() == 2 || downInfoList.get(i).getDownload_status() == 1) {
                                downloading = true;
                            }
                        } else {
                            // This check limits the database write to the first poll that sees a
                            // download finished, rather than repeating it on every poll.
                            if (downloadEntityList.get(j).getComplete() != 1){
                                Logger.debug("============>> 下载的链接为："+  downInfoList.get(i).getResource());
                                downloadEntityList.get(j).setComplete(1);
                                downloadEntityList.get(j).setSize(downInfoList.get(i).getDownload_size());
                                DownloadDbManager.getInstance().updateDownload(1,downloadEntityList.get(j).getStreamid(),downInfoList.get(i).getDownload_size());
                            }
                            completeList.add(downloadEntityList.get(j));
                        }
                        break;
                    }
                }
            }

            downloadFg.loadData(downloadingList);
            downloadCompleteFg.loadData(completeList);
            // Clears any poll queued by an event in the meantime so the re-post below is the only
            // one. When nothing is active, no poll remains queued, and refreshing waits for the
            // next status event.
            handler.removeCallbacks(runnable);

            if (downloading && downloadingList.size() > 0) {
                handler.postDelayed(runnable, 2000);
            }

        } else {

            DownloadDbManager.getInstance().stopDownloadService();
        }

    }

    private void initViews() {
        findViewById(R.id.ivBack).setOnClickListener((view) -> onBackClick(view));
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    /**
     * get 所有的下载数据
     */
    public void apiDownloadInfo() {

        // The service is reached on the loopback address at BaseApp.port. initData starts the
        // first call only when that port is positive.
        String getUrl = "http://" + "127.0.0.1" + ":" + BaseApp.port + "/control?msg=download_info";
        HttpHelper.get(getUrl, new HttpHelper.Callback() {
            @Override
            public void onFailure(IOException e) {

                Logger.debug("==========>>> get失败："+e.toString());

            }

            @Override
            public void onSuccess(Response response) {

                try {
                    String message = response.body().string();
                    Logger.debug("=========>>>> 下载数据："+ message);

                    // A body that fails the JsonHelper check is ignored, so this response neither
                    // updates the lists nor schedules another poll.
                    if (JsonHelper.isValidJson(message,DownloadInfoEntry.class)){
                        Type type = new TypeToken<List<DownloadInfoEntry>>() {

                        }.getType();
                        // Parsed as a list and then sorted by download_time in descending order on
                        // the callback thread. handleDownloadInfo walks this order, so both
                        // fragments receive their rows newest first.
                        List<DownloadInfoEntry> downInfoList = GsonUtils.fromJson(message, type);

                        //排序
                        Collections.sort(downInfoList, (lhs, rhs) -> rhs.getDownload_time().compareTo(lhs.getDownload_time()));

                        // The fragments and the database update are touched only on the UI thread.
                        // The HTTP callback thread does the reading and parsing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (!isDestroyed()) {
                                    handleDownloadInfo(downInfoList);
                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void initData() {

        ArrayList<BaseFg> fragmentList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        tabLayout.addTab(tabLayout.newTab().setText("正在下载"));
        titles.add("正在下载");
        downloadFg = DownloadVideoFg.newInstance(1);
        fragmentList.add(downloadFg);

        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        titles.add("已完成");
        downloadCompleteFg = DownloadCompleteFg.newInstance(2);
        fragmentList.add(downloadCompleteFg);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Once the adapter is set, setupWithViewPager makes the tab labels follow the adapter's
        // titles. fragmentList and titles must therefore stay in the same order: in-progress at
        // index 0, finished at index 1.
        BaseFgPagerAdapter mAdapter = new BaseFgPagerAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);

        mAdapter.setFragments(fragmentList);
        mAdapter.setTitles(titles);
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must be loaded before the first poll runs, because handleDownloadInfo matches service
        // entries only against this list.
        downloadEntityList = DownloadDbManager.getInstance().getDownloadList();

        Logger.debug("=========>>> 视频下载数据 "+ GsonUtils.toJson(downloadEntityList));

        if (BaseApp.port > 0) {
            // The first request waits half a second after setup. With a port of zero or less, no
            // polling starts here, and only a status event can start it later.
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    apiDownloadInfo();
                }
            }, 500);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_download);
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, so status events arriving while it is
        // stopped do not schedule a poll.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


}
