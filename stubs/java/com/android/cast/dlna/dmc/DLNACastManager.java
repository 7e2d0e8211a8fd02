// Stand-in for the DLNA cast library's DLNACastManager (com.android.cast.dlna, not served): one local
// software renderer is "discovered" while the cast service is bound; it keeps the transport state
// (URI, playing/paused, position) that the AVTransport actions set.
package com.android.cast.dlna.dmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

public final class DLNACastManager {
    public static final DLNACastManager INSTANCE = new DLNACastManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnDeviceRegistryListener> listeners = new ArrayList<>();
    private final Map<Device<?, ?, ?>, Renderer> connected = new LinkedHashMap<>();
    private Device<?, ?, ?> localRenderer;

    private DLNACastManager() {
    }

    public void bindCastService(Context context) {
        if (localRenderer == null) {
            localRenderer = new RemoteDevice("uuid:" + UUID.randomUUID(),
                    new DeviceType("schemas-upnp-org", "MediaRenderer", 1), new DeviceDetails("本机渲染器"));
            for (OnDeviceRegistryListener listener : new ArrayList<>(listeners)) {
                listener.onDeviceAdded(localRenderer);
            }
        }
    }

    public void unbindCastService(Context context) {
        if (localRenderer != null) {
            Device<?, ?, ?> gone = localRenderer;
            localRenderer = null;
            connected.remove(gone);
            for (OnDeviceRegistryListener listener : new ArrayList<>(listeners)) {
                listener.onDeviceRemoved(gone);
            }
        }
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (localRenderer != null) {
            listener.onDeviceAdded(localRenderer);
        }
    }

    public void unregisterListener(Object listener) {
        listeners.remove(listener);
    }

    public DeviceControl connectDevice(Device<?, ?, ?> device, OnDeviceControlListener listener) {
        Renderer renderer = new Renderer();
        if (device == localRenderer) {
            connected.put(device, renderer);
            main.post(() -> listener.onConnected(device));
        } else {
            renderer.offline = true;
            main.post(() -> listener.onDisconnected(device));
        }
        return renderer;
    }

    public void disconnectDevice(Device<?, ?, ?> device) {
        Renderer renderer = connected.remove(device);
        if (renderer != null) {
            renderer.offline = true;
        }
    }

    /**
     * The length of a WAV file (data size over byte rate) or an HLS playlist (its EXTINF durations; a master
     * playlist's first variant), 0 when unknown. This renderer runs on the device itself, so it reaches every
     * host, redirects included, over loopback; the host's media player measures its sources the same way.
     */
    public static long duration(String url) {
        try {
            HttpURLConnection connection = null;
            for (int hops = 0; hops < 5 && url != null; hops++) {
                connection = (HttpURLConnection) new URL(url.replaceFirst("//[^/:]*", "//127.0.0.1")).openConnection();
                connection.setInstanceFollowRedirects(false);
                String next = connection.getHeaderField("Location");
                url = next == null ? null : URI.create(url).resolve(next).toString();
            }
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = in.readAllBytes();
            }
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            if (text.startsWith("RIFF")) {
                ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                return wav.getInt(text.indexOf("data") + 4) * 1000L / wav.getInt(28);
            }
            double seconds = 0;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (!line.trim().isEmpty() && !line.startsWith("#") && text.contains("#EXT-X-STREAM-INF")) {
                    return duration(URI.create(connection.getURL().toString()).resolve(line.trim()).toString());
                }
            }
            return (long) (seconds * 1000);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private final class Renderer implements DeviceControl {
        boolean offline;
        String uri;
        boolean playing;
        long positionMs;
        long startedAt;
        volatile long durationMs;

        private <T> void answer(ServiceActionCallback<T> callback, T result) {
            if (callback == null) {
                return;
            }
            main.post(() -> {
                if (offline) {
                    callback.onFailure("device not connected");
                } else {
                    callback.onSuccess(result);
                }
            });
        }

        private long position() {
            return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
        }

        @Override
        public void setAVTransportURI(String uri, String title, ServiceActionCallback<Unit> callback) {
            this.uri = uri;
            durationMs = 0;
            new Thread(() -> durationMs = duration(uri), "renderer-probe").start();
            positionMs = 0;
            playing = !offline;
            startedAt = SystemClock.uptimeMillis();
            answer(callback, Unit.INSTANCE);
        }

        @Override
        public void play(String speed, ServiceActionCallback<Unit> callback) {
            if (uri != null && !playing && !offline) {
                playing = true;
                startedAt = SystemClock.uptimeMillis();
            }
            if (uri == null && callback != null) {
                main.post(() -> callback.onFailure("no media"));
                return;
            }
            answer(callback, Unit.INSTANCE);
        }

        @Override
        public void pause(ServiceActionCallback<Unit> callback) {
            positionMs = position();
            playing = false;
            answer(callback, Unit.INSTANCE);
        }

        @Override
        public void seek(long millSeconds, ServiceActionCallback<Unit> callback) {
            positionMs = Math.max(0, millSeconds);
            startedAt = SystemClock.uptimeMillis();
            answer(callback, Unit.INSTANCE);
        }

        @Override
        public void stop(ServiceActionCallback<Unit> callback) {
            uri = null;
            playing = false;
            positionMs = 0;
            answer(callback, Unit.INSTANCE);
        }

        @Override
        public void getPositionInfo(ServiceActionCallback<PositionInfo> callback) {
            answer(callback, new PositionInfo(uri == null ? 0 : 1, time(durationMs), uri == null ? "" : uri, time(position()), time(position())));
        }

        private String time(long ms) {
            long s = ms / 1000;
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
    }
}
