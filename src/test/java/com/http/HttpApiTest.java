package com.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.BaseApp;
import com.cardten.csgs.server.ApiServer;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.http.api.AppInitApi;
import com.http.api.BlockApi;
import com.http.api.CollectAddApi;
import com.http.api.CollectDeleteAddApi;
import com.http.api.CollectListApi;
import com.http.api.FeedbackApi;
import com.http.api.FilmlibResultApi;
import com.http.api.PostFeedbackApi;
import com.http.api.SearchResultApi;
import com.http.api.SearchSuggestApi;
import com.http.api.SwitchApi;
import com.http.api.UpdateImageApi;
import com.http.api.UserInfoApi;
import com.http.apibean.UserInfo;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class HttpApiTest {

    static final class Box<T> implements OnHttpListener<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onHttpSuccess(T result) {
            value = result;
        }

        @Override
        public void onHttpFail(Throwable throwable) {
            error = throwable;
        }

        @Override
        public void onHttpEnd(Call call) {
            done = true;
        }
    }

    private final ActivityLifecycle owner = new ActivityLifecycle(null);

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        EasyConfig.getInstance().addHeader("Device-Id", "test-" + System.nanoTime());
        EasyConfig.getInstance().addHeader("token", login());
    }

    private <T> T send(IRequestApi api, HttpCallbackProxy<T> proxy, Box<T> box) throws InterruptedException {
        EasyHttp.post(owner).api(api).request(proxy);
        for (int i = 0; i < 1000 && !box.done; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback arrived", box.done);
        if (box.error != null) {
            throw new AssertionError(box.error);
        }
        return box.value;
    }

    private String login() {
        try {
            Box<HttpData<AppInitApi.Bean>> box = new Box<>();
            return send(new AppInitApi(), new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(box) {
            }, box).getResult().getUser_info().getToken();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void initGivesUserSysConfAndSwitches() throws Exception {
        Box<HttpData<AppInitApi.Bean>> box = new Box<>();
        AppInitApi.Bean init = send(new AppInitApi(), new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(box) {
        }, box).getResult();
        assertFalse(init.getUser_info().getToken().isEmpty());
        assertFalse(init.getSys_conf().getP2p_config_str().isEmpty());
        assertNotNull(init.getSys_conf().getShow_beian());
        assertEquals(BaseApp.getInstance().getString(com.cardten.csgs.R.string.api_host), init.getSys_conf().getHost_main());

        Box<HttpData<List<SwitchApi.Bean>>> switches = new Box<>();
        assertFalse(send(new SwitchApi(), new HttpCallbackProxy<HttpData<List<SwitchApi.Bean>>>(switches) {
        }, switches).getResult().isEmpty());
    }

    @Test
    public void blockListPagesAndFilmLibraryFilters() throws Exception {
        Box<HttpData<List<VideoEntity>>> box = new Box<>();
        List<VideoEntity> page3 = send(new BlockApi().setParams(1, 3, 5), new HttpCallbackProxy<HttpData<List<VideoEntity>>>(box) {
        }, box).getResult();
        assertEquals(2, page3.size());

        Box<HttpData<List<VideoEntity>>> films = new Box<>();
        List<VideoEntity> comedies = send(new FilmlibResultApi().setParams(1, "喜剧", "全部", "全部", "最热", 1),
                new HttpCallbackProxy<HttpData<List<VideoEntity>>>(films) {
                }, films).getResult();
        assertEquals(2, comedies.size());
        assertEquals(12, comedies.get(0).getVod_id());
    }

    @Test
    public void searchFindsByKeyword() throws Exception {
        Box<HttpData<List<VideoEntity>>> box = new Box<>();
        List<VideoEntity> hits = send(new SearchResultApi("机甲", 0, 1), new HttpCallbackProxy<HttpData<List<VideoEntity>>>(box) {
        }, box).getResult();
        assertEquals(1, hits.size());
        assertEquals("机甲少年", hits.get(0).getTitle());

        Box<HttpData<List<SearchSuggestApi.Bean>>> suggest = new Box<>();
        assertEquals(10, send(new SearchSuggestApi().setParams("机甲"), new HttpCallbackProxy<HttpData<List<SearchSuggestApi.Bean>>>(suggest) {
        }, suggest).getResult().get(0).getVod_id());
    }

    @Test
    public void collectAddRepeatListDelete() throws Exception {
        Box<HttpData<Object>> add = new Box<>();
        assertEquals(10000, send(new CollectAddApi().setParams(7), new HttpCallbackProxy<HttpData<Object>>(add) {
        }, add).getCode());
        Box<HttpData<Object>> again = new Box<>();
        HttpData<Object> repeat = send(new CollectAddApi().setParams(7), new HttpCallbackProxy<HttpData<Object>>(again) {
        }, again);
        assertEquals(20002, repeat.getCode());
        assertTrue(repeat.isRequestSuccess());

        Box<HttpData<List<VideoEntity>>> list = new Box<>();
        assertEquals(7, send(new CollectListApi().setParams(0), new HttpCallbackProxy<HttpData<List<VideoEntity>>>(list) {
        }, list).getResult().get(0).getVod_id());

        Box<HttpData<Object>> delete = new Box<>();
        send(new CollectDeleteAddApi().setParams("7"), new HttpCallbackProxy<HttpData<Object>>(delete) {
        }, delete);
        Box<HttpData<List<VideoEntity>>> after = new Box<>();
        assertTrue(send(new CollectListApi().setParams(0), new HttpCallbackProxy<HttpData<List<VideoEntity>>>(after) {
        }, after).getResult().isEmpty());
    }

    @Test
    public void uploadThenFeedbackShowsInList() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        Box<HttpData<UpdateImageApi.Bean>> upload = new Box<>();
        String url = send(new UpdateImageApi(1, image), new HttpCallbackProxy<HttpData<UpdateImageApi.Bean>>(upload) {
        }, upload).getResult().getUrl();
        assertEquals(4, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length);

        Box<HttpData<Object>> post = new Box<>();
        assertTrue(send(new PostFeedbackApi().setParams("画面卡住", url), new HttpCallbackProxy<HttpData<Object>>(post) {
        }, post).isRequestSuccess());
        Box<HttpData<List<FeedbackApi.Bean>>> list = new Box<>();
        List<FeedbackApi.Bean> items = send(new FeedbackApi().setParams(1), new HttpCallbackProxy<HttpData<List<FeedbackApi.Bean>>>(list) {
        }, list).getResult();
        assertEquals("画面卡住", items.get(items.size() - 1).getContent());
        assertEquals(url, items.get(items.size() - 1).getImg());
    }

    @Test
    public void unknownTokenIsTokenInvalidation() throws Exception {
        EasyConfig.getInstance().addHeader("token", "expired");
        Box<HttpData<UserInfo>> box = new Box<>();
        HttpData<UserInfo> data = send(new UserInfoApi(), new HttpCallbackProxy<HttpData<UserInfo>>(box) {
        }, box);
        assertTrue(data.isTokenInvalidation());
        assertFalse(data.isRequestSuccess());
    }
}
