/*
 * Builds the account tab. Once the view exists it binds the profile and invite views. On each
 * resume or reveal it fetches the user profile from the server and renders it, and it fetches the
 * user's own invite code once; after a delay it checks the clipboard for a shared invite code to
 * submit. handleUserInfo writes the profile into the views, the persisted store and the app-wide
 * ad-free time, and it remembers the last profile it showed in cachedUserInfo. A red-dot event
 * from the event bus, received only between onStart and onStop, toggles the dot view, and row
 * clicks open other screens or the invite dialog.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.dormelor.sdk.library.TimeUtils;
import org.greenrobot.eventbus.EventBus;
import com.dormelor.sdk.library.AppConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.CollectionActivity;
import androidx.activity.DownloadActivity;
import androidx.activity.FeedbackActivity;
import androidx.activity.HistoryActivity;
import androidx.activity.InviteRecordActivity;
import androidx.activity.SettingActivity;
import androidx.annotation.Nullable;

import com.BaseApp;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dialog.InviteCodeDg;
import com.event.MineRedDot;
import com.dormelor.sdk.library.AdConfigManager;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.CheckCodeApi;
import com.http.api.MineInviteCodeApi;
import com.http.api.UserInfoApi;
import com.http.apibean.UserInfo;
import com.http.model.HttpData;
import com.other.AppUtils;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFg extends BaseFg implements View.OnClickListener {

    public TextView tvLogin;
    public ImageView ivHead;
    public TextView tvId;
    public TextView tvUserName;
    public TextView tvInviteCount;
    public TextView tvDays;
    public TextView tvRemainTip;
    public TextView tvRemainDays;
    /**
     * Last profile returned by the server in apiUserInfo, whatever its result code, so it may
     * differ from what is on screen.
     */
    public UserInfo userInfo;
    public View viewDot;
    public TextView tvMineCode;
    /**
     * Profile most recently passed to handleUserInfo; apiUserInfo falls back to it when the server
     * answers with an unrecognized code.
     */
    private UserInfo cachedUserInfo;
    /**
     * Set after the own invite code loads, so apiInviteCode asks the server only once per fragment
     * instance.
     */
    public boolean inviteCode=false;

    // Clipboard text of the form "...hotvod..." split by '#' into five parts carries an invite code in the second part
    private void parseInviteFromClipboard() {
        String s = ClipboardUtils.getText().toString();
        if (!TextUtils.isEmpty(s) && s.contains("hotvod")) {
            String[] split = s.split("#");
            // Only text with exactly five parts is accepted, and split drops trailing empty
            // strings. For example "a#42#b#c#hotvod" gives split[1] = "42", which is sent for
            // checking, while a second part of "0" sends nothing.
            if (split.length == 5) {
                if (!Objects.equals(split[1], "0")) {
                    apiCheckCode(split[1]);
                }

                // The clipboard is cleared for any five-part match, even when the code is "0", so
                // the same text is not handled again on the next resume.
                ClipboardUtils.copyText("");
            }
        }
    }

    /**
     * Code 10000 renders the new profile, 10004 blanks the stored account and token and returns,
     * and any other success code renders the cached profile.
     */
    private void apiUserInfo() {
        EasyHttp.post(this).api(new UserInfoApi()).request(new HttpCallbackProxy<HttpData<UserInfo>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UserInfo> result) {
                if (result.isRequestSuccess()) {
                    userInfo = result.getResult();
                    if (result.getCode() == 10000) {
                        // is_show 3 closes the app
                        if (userInfo.getIs_show()==3) {
                            // Terminates the whole process, not just this screen.
                            System.exit(0);
                        } else {
                            handleUserInfo(userInfo,false);
                        }

                    } else if (result.getCode() == 10004) {
                        // Blanking the token here means the next successful profile response
                        // stores a fresh one through the check below.
                        SPUtils.getInstance().put(AppConstants.account, "");
                        SPUtils.getInstance().put(AppConstants.appToken, "");
                        return;
                    }else {
                        // If no profile has been handled yet, the one just received is shown.
                        handleUserInfo(cachedUserInfo != null ? cachedUserInfo : userInfo,false);
                    }

                    // Fills the token only when none is stored, so an existing token is never
                    // replaced here; handleUserInfo with saveToken true is the path that
                    // overwrites it.
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString(AppConstants.appToken))) {
                        SPUtils.getInstance().put(AppConstants.appToken,userInfo.getToken());
                        EasyConfig.getInstance().addHeader("token", userInfo.getToken());
                    }
                }
            }
        });
    }

    private void checkInviteCode() {
        // Runs parseInviteFromClipboard 1500 ms later on the main thread through the decor view; a
        // new check is posted on every resume.
        getActivity().getWindow().getDecorView().postDelayed(this::parseInviteFromClipboard, 1500);
    }

    /**
     * Routes every tappable row to onClick and caches the views that handleUserInfo, apiInviteCode
     * and redDotEvent write to, so it must run before any of those callbacks arrive.
     */
    private void initClick(View view) {
        view.findViewById(R.id.rlhead).setOnClickListener(this);
        view.findViewById(R.id.tvInvite).setOnClickListener(this);
        view.findViewById(R.id.tvRecord).setOnClickListener(this);
        view.findViewById(R.id.tvCopy).setOnClickListener(this);
        view.findViewById(R.id.llCode).setOnClickListener(this);
        view.findViewById(R.id.llHistory).setOnClickListener(this);
        view.findViewById(R.id.llCollect).setOnClickListener(this);
        view.findViewById(R.id.llDownload).setOnClickListener(this);
        view.findViewById(R.id.llfeed).setOnClickListener(this);
        view.findViewById(R.id.llSet).setOnClickListener(this);
        tvLogin = view.findViewById(R.id.tvLogin);
        ivHead = view.findViewById(R.id.ivHead);
        tvId = view.findViewById(R.id.tvId);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvInviteCount = view.findViewById(R.id.tvInviteCount);
        tvDays = view.findViewById(R.id.tvDays);
        tvRemainTip = view.findViewById(R.id.tvRemainTip);
        tvRemainDays = view.findViewById(R.id.tvRemainDays);
        viewDot = view.findViewById(R.id.viewDot);
        tvMineCode = view.findViewById(R.id.tvMineCode);

    }
    public void apiCheckCode(String code) {
        // The toast shows the server message for both success and failure results; only the
        // success case is also logged.
        EasyHttp.post(this).api(new CheckCodeApi().setCode(code)).request(new HttpCallbackProxy<HttpData>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                Logger.debug("============>>>> " + throwable.getMessage());
            }

            @Override
            public void onHttpSuccess(HttpData result) {
                if (result.isRequestSuccess()) {
                    Logger.debug("============>>>> " + GsonUtils.toJson(result));
                }
                ToastUtils.showShort(result.getMessage());
            }
        });
    }
    public void apiInviteCode(){
        // After one success further calls do nothing; a failed request leaves the flag false, so
        // the next reveal in onHiddenChanged tries again.
        if (!inviteCode){
            EasyHttp.post(this)
                    .api(new MineInviteCodeApi())
                    .request(new HttpCallbackProxy<HttpData<MineInviteCodeApi.Bean>>(this) {
                        @Override
                        public void onHttpSuccess(HttpData<MineInviteCodeApi.Bean> result) {
                            if (result.isRequestSuccess()) {
                                inviteCode=true;
                                // This label prefix is the same text the copy button strips off,
                                // so both places must change together.
                                tvMineCode.setText("我的邀请码："+result.getResult().getCode());
                            }
                        }
                    });
        }

    }
    /**
     * The profile is persisted before any view is touched. saveToken is false in every call in
     * this class, which leaves the stored token and request header untouched.
     */
    public void handleUserInfo(UserInfo userInfo, boolean saveToken) {
        Logger.debug("=========>>> handleUserInfo " + GsonUtils.toJson(userInfo));
        WatchHistoryStore.saveObject(BaseApp.getInstance(), userInfo);

        if (saveToken) {
            SPUtils.getInstance().put(AppConstants.appToken, userInfo.getToken());
            EasyConfig.getInstance().addHeader("token", userInfo.getToken());
        }

        cachedUserInfo = userInfo;
        // login_type 1 shows the login prompt in place of the nickname; any other value shows the
        // nickname.
        if (userInfo.getLogin_type() == 1) {
            tvLogin.setText("点击登录");
            tvLogin.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(userInfo.getNickname());
        }
        tvId.setText("用户ID:" + userInfo.getUser_id());
        SPUtils.getInstance().put(AppConstants.userId, userInfo.getUser_id());
        tvInviteCount.setText(AppUtils.toStyledText(userInfo.getInvite_num() + "人"));
        // Zero or negative invite counts skip getVipDay and show 0 days directly.
        if (userInfo.getInvite_num() > 0) {
            tvDays.setText(AppUtils.toStyledText(getVipDay(userInfo.getInvite_num()) + "天 "));
        } else {
            tvDays.setText(AppUtils.toStyledText("0天"));
        }
        // free_time is treated as seconds and scaled to milliseconds before comparing with the
        // clock; the 1000L literal makes the product a long. A time still in the future is shown
        // and handed to the app, otherwise the app's free time is reset to 0.
        if (userInfo.getFree_time() * 1000L > System.currentTimeMillis()) {
            tvRemainDays.setVisibility(View.VISIBLE);
            tvRemainDays.setText(TimeUtils.formatTime(Long.valueOf(userInfo.getFree_time() * 1000L)));
            tvRemainTip.setText("剩余免广告：");

            BaseApp.getInstance().setFreeTime(userInfo.getFree_time() * 1000L);
        } else {
            tvRemainTip.setText("邀请好友获得终身免广告特权");
            tvRemainDays.setVisibility(View.GONE);

            BaseApp.getInstance().setFreeTime(0L);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Row ids are compared in a switch, hence the lint suppression; the head row has no
        // action.
        switch (v.getId()) {
            case R.id.rlhead: {

                break;
            }
            case R.id.tvInvite: {
                startContainerActivity(HomePushFg.class.getCanonicalName(), null);
                break;
            }
            case R.id.tvRecord: {
                startActivity(InviteRecordActivity.class);
                break;
            }
            case R.id.tvCopy: {
                // The copied text is the bare code, without the label prefix.
                String code = tvMineCode.getText().toString().replace("我的邀请码：", "");
                ClipboardUtils.copyText(code);
                // The copied code is also kept on AdConfigManager's shared instance.
                AdConfigManager.instance.copiedInviteCode = code;
                ToastUtils.showShort("已复制到剪切板 ");
                break;
            }
            case R.id.llCode: {
                // The dialog opens only while no invite code is stored under
                // AppConstants.inviteCode; otherwise a toast says one was already entered.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString(AppConstants.inviteCode))) {
                    new InviteCodeDg(this).show();
                } else {
                    ToastUtils.showShort("您已经输入过邀请码");
                }

                break;
            }
            case R.id.llHistory: {
                startActivity(HistoryActivity.class);
                break;
            }
            case R.id.llCollect: {
                startActivity(CollectionActivity.class);
                break;
            }
            case R.id.llDownload: {
                startActivity(DownloadActivity.class);
                break;
            }
            case R.id.llfeed: {
                startActivity(FeedbackActivity.class);
                break;
            }
            case R.id.llSet: {
                startActivity(SettingActivity.class);
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            apiUserInfo();
            apiInviteCode();
        }
    }

    @Override
    public void onResume() {
        // Each resume refreshes the profile and schedules a clipboard check; the invite code is
        // fetched only in onHiddenChanged, not here.
        super.onResume();
        apiUserInfo();
        checkInviteCode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps red-dot events limited to the started
        // state; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initResourceid() {
        return R.layout.xglo_fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick(view);
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redDotEvent(MineRedDot redDot) {
        viewDot.setVisibility(redDot.isShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds 5 days per invited user plus tiered bonuses: 5 from 3 users, 10 more from 5 and 30 more
     * from 10. For example 3 users give 15+5 = 20, 5 give 25+5+10 = 40, and 10 give 50+5+10+30 =
     * 95. From 50 users the fixed text 永久 is returned instead of a number.
     */
    public String getVipDay(int users) {
        String day = users * 5 + "";
        if (users >= 3) {
            day = Integer.valueOf(day) + 5 + "";
        }
        if (users >= 5) {
            day = Integer.valueOf(day) + 10 + "";
        }
        if (users >= 10) {
            day = Integer.valueOf(day) + 30 + "";
        }

        if (users >= 50) {
            return "永久";
        }
        return day;
    }
}
