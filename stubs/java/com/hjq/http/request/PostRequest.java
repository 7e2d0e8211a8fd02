// Stands in for EasyHttp's PostRequest (com.github.getActivity:EasyHttp, not served): POSTs an api object, parses with Gson.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PostRequest {

    private static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        String path = mApi.getApi();
        String url = path.startsWith("http") ? path : config.getServer() + path;
        Request.Builder builder = new Request.Builder().url(url).post(body(mApi));
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Call call = config.getClient().newCall(builder.build());
        Type type = resultType(listener);
        OnHttpListener callback = listener;
        OwnerCall owner = new OwnerCall(mOwner, call);
        OwnerCall.onMain(() -> {
            if (!owner.isAlive()) {
                return;
            }
            owner.bind();
            callback.onHttpStart(call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call c, @NonNull IOException e) {
                    deliver(owner, callback, call, null, new HttpException(e.getMessage(), e));
                }

                @Override
                public void onResponse(@NonNull Call c, @NonNull Response response) {
                    try (ResponseBody responseBody = response.body()) {
                        if (!response.isSuccessful()) {
                            deliver(owner, callback, call, null, new HttpException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        String text = responseBody == null ? "" : responseBody.string();
                        Object result = type == String.class ? text : GSON.fromJson(text, type);
                        deliver(owner, callback, call, result, null);
                    } catch (IOException | RuntimeException e) {
                        deliver(owner, callback, call, null, new HttpException(String.valueOf(e.getMessage()), e));
                    }
                }
            });
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(OwnerCall owner, OnHttpListener listener, Call call, Object result, Throwable error) {
        OwnerCall.MAIN.post(() -> {
            if (!owner.isAlive()) {
                return;
            }
            owner.unbind();
            if (error == null) {
                listener.onHttpSuccess(result);
            } else {
                listener.onHttpFail(error);
            }
            listener.onHttpEnd(call);
        });
    }

    static RequestBody body(IRequestApi api) {
        List<String[]> params = new ArrayList<>();
        List<Object[]> files = new ArrayList<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                String name = rename != null ? rename.value() : field.getName();
                if (value instanceof File) {
                    files.add(new Object[]{name, value});
                } else {
                    params.add(new String[]{name, String.valueOf(value)});
                }
            }
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : params) {
                form.add(param[0], param[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : params) {
            multipart.addFormDataPart(param[0], param[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }

    static Type resultType(OnHttpListener<?> listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = typeArgument(c.getGenericSuperclass());
            if (type != null) {
                return type;
            }
            for (Type face : c.getGenericInterfaces()) {
                type = typeArgument(face);
                if (type != null) {
                    return type;
                }
            }
        }
        if (listener instanceof HttpCallbackProxy && ((HttpCallbackProxy<?>) listener).getListener() != null) {
            return resultType(((HttpCallbackProxy<?>) listener).getListener());
        }
        return Object.class;
    }

    private static Type typeArgument(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) type;
        Type raw = parameterized.getRawType();
        if (!(raw instanceof Class) || !OnHttpListener.class.isAssignableFrom((Class<?>) raw)) {
            return null;
        }
        Type argument = parameterized.getActualTypeArguments()[0];
        return argument instanceof TypeVariable ? null : argument;
    }
}
