package com;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.LaunchActivity;

import com.blankj.utilcode.util.Utils;
import com.cardten.csgs.R;
import com.hjq.http.EasyConfig;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.pp.P2pEngine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 应用入口：网络配置、域名、系统配置和广告配置的内存缓存、本地P2P服务、前后台切换
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    //本地P2P服务端口
    public static int port;

    public boolean isBackground;
    private int startedCount;

    private SysConf sysConf;
    private AdResp adResp;
    private String mainHost;
    private String cloudHost;
    private List<String> domainUrls = new ArrayList<>();
    private long freeTime;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        EasyConfig.with(new OkHttpClient()).setServer(getString(R.string.api_host)).into();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && isBackground) {
                    isBackground = false;
                    if (!(activity instanceof LaunchActivity)) {
                        LaunchActivity.invoke(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0 && !activity.isChangingConfigurations()) {
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 启动本地P2P服务，得到端口
     */
    public static void loadP2pSdk() {
        port = P2pEngine.start(instance.getExternalFilesDir("download"));
    }

    public SysConf getSysConf() {
        return sysConf;
    }

    public void setSysConf(SysConf sysConf) {
        this.sysConf = sysConf;
    }

    public AdResp getAdResp() {
        return adResp;
    }

    public void setAdResp(AdResp adResp) {
        this.adResp = adResp;
    }

    public void setMainHost(String mainHost) {
        this.mainHost = mainHost;
        EasyConfig.getInstance().setServer(mainHost);
    }

    public void setCloudHost(String cloudHost) {
        this.cloudHost = cloudHost;
        EasyConfig.getInstance().setServer(cloudHost);
    }

    public void setDomainUrls(List<String> domainUrls) {
        this.domainUrls = domainUrls;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public String getChannelName() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
