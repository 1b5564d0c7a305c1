// Stand-in for the Dailymotion player SDK's PlayerWebView: a WebView that loads nothing and instead plays a
// 10-second clip in time on the main looper — api ready, metadata, play, a time update each second, then
// the end — telling its event listener each step.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiReadyEvent;
import unnamed.DurationChangeEvent;
import unnamed.EndEvent;
import unnamed.LoadedMetadataEvent;
import unnamed.PauseEvent;
import unnamed.PlayEvent;
import unnamed.PlayingEvent;
import unnamed.StartEvent;
import unnamed.TimeUpdateEvent;
import unnamed.VideoEndEvent;
import unnamed.VideoStartEvent;

public class PlayerWebView extends WebView {
    public static final double CLIP_SECONDS = 10;

    // Told of the web view's load errors.
    public interface WebViewErrorListener {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    public interface EventListener {
        void onEvent(Object event);
    }

    public WebViewErrorListener webViewErrorListener;
    public EventListener eventListener;
    public Map<String, Object> parameters = new HashMap<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    public String videoId;
    public boolean ended;
    public boolean hasMetadata;
    public boolean paused = true;
    public boolean fullscreenButton;
    public double position;
    public double duration;
    public double bufferedTime;
    /**
     * In this stub the quality stays "480" and the volume 1.0, while the SDK's getters report what
     * the web player last sent.
     */
    public String quality = "480";
    public double volume = 1.0;

    public Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            send(new ApiReadyEvent());
            hasMetadata = true;
            duration = CLIP_SECONDS;
            bufferedTime = CLIP_SECONDS;
            send(new LoadedMetadataEvent());
            send(new DurationChangeEvent());
            paused = false;
            send(new PlayEvent());
            send(new StartEvent());
            send(new VideoStartEvent());
            send(new PlayingEvent());
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            position += 1;
            send(new TimeUpdateEvent());
            if (position < duration) {
                handler.postDelayed(tickRunnable, 1000);
            } else {
                ended = true;
                paused = true;
                send(new VideoEndEvent());
                send(new EndEvent());
            }
        }
    };

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewErrorListener(WebViewErrorListener listener) {
        webViewErrorListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setIsWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    // Loads the video and plays it.
    public void load(String videoId, Map<String, Object> params) {
        cue(videoId);
        // In this stub the params are only stored and change nothing, unlike the SDK, which passes
        // them to the player page it loads.
        parameters.putAll(params);
        handler.post(startRunnable);
    }

    // Loads the video without playing it.
    public void cue(String videoId) {
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(tickRunnable);
        this.videoId = videoId;
        ended = false;
        paused = true;
        position = 0;
    }

    public void pause() {
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(tickRunnable);
        if (!paused) {
            paused = true;
            send(new PauseEvent());
        }
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public void setFullscreenButton(boolean fullscreenButton) {
        this.fullscreenButton = fullscreenButton;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }

    public double getBufferedTime() {
        return bufferedTime;
    }

    public boolean getVideoPaused() {
        return paused;
    }

    public String getQuality() {
        return quality;
    }

    public double getVolume() {
        return volume;
    }

    public boolean hasMetadata() {
        return hasMetadata;
    }

    public void send(Object event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    // A page taken off the screen stops playing.
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(startRunnable);
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }
}
