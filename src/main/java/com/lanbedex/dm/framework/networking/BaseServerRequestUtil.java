/*
 * Builds a JSON POST from a request object, stamps it with the stored session ID, runs it on the
 * provider's OkHttpClient and hands an HTTPResult to the ServerResponse given to init. Callers run
 * init and then sendRequest. sendRequest shows the progress bar, execute turns the reply into a
 * result, or into null when the server can't be reached, and deliver hides the bar. For null,
 * deliver also reports the server as unavailable after the callback. In asynchronous mode the call
 * runs on a shared thread pool and deliver runs on the main thread; in synchronous mode everything
 * stays on the calling thread.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends JSON requests to the citizen service (POST to the server URL + endpoint) and hands each reply to a
 * ServerResponse, on the main thread when asynchronous. A server that cannot be reached goes to the provider's
 * ServerUnavailableHandler.
 */
public class BaseServerRequestUtil {
    private static final String TAG = "BaseServerRequestUtil";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One cached pool is shared by every instance: idle threads are reused and new ones are made
     * as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so posted results and progress updates run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private ServerResponse serverResponse;
    private ProgressBar progressBar;
    private HTTPExecutionMode executionMode;

    /**
     * Must be called before sendRequest, because deliver reads context and serverResponse. A null
     * executionMode is not SYNCHRONOUS, so the request then runs asynchronously.
     */
    public void init(Context context, ServerResponse serverResponse, ProgressBar progressBar, HTTPExecutionMode executionMode) {
        this.context = context;
        this.serverResponse = serverResponse;
        this.progressBar = progressBar;
        this.executionMode = executionMode;
    }

    /** A new, uninitialised util of the same class. */
    public BaseServerRequestUtil newInstance() {
        // Needs a no-argument constructor that this call can reach; otherwise the reflective error
        // is rethrown wrapped in a RuntimeException.
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendUserDynamicScreenRequest(JSONUserDynamicListRequest request) {
        sendRequest("listUserDynamicList", request);
    }

    public void sendRequest(String endpoint, JSONBaseRequest request) {
        CitizenDataProvider provider = CitizenApplication.getInstance().getCitizenDataProvider();
        // Gson also serialises the sessionID field of the base class, so the stored session, or
        // null when none is saved, travels in the body.
        request.setSessionID(provider.provideLanbedexSharedPreferences().getSessionID());
        // The endpoint is appended with no separator, so the server URL must end where an endpoint
        // name can follow directly.
        Request httpRequest = new Request.Builder()
                .url(BootstrapProperties.getInstance().getServerURL() + endpoint)
                .post(RequestBody.create(new Gson().toJson(request), JSON))
                .build();
        Call call = provider.getOkHttpClient().newCall(httpRequest);
        setProgressVisible(true);
        if (executionMode == HTTPExecutionMode.SYNCHRONOUS) {
            deliver(execute(call), provider);
        } else {
            // The call runs off the calling thread, and its result is posted back so the callback
            // can touch views.
            EXECUTOR.execute(() -> {
                HTTPResult result = execute(call);
                mainHandler.post(() -> deliver(result, provider));
            });
        }
    }

    /** Runs the call; null when the server cannot be reached. */
    private HTTPResult execute(Call call) {
        // try-with-resources closes the response after the whole body has been read into memory.
        try (Response response = call.execute()) {
            byte[] body = response.body().bytes();
            JSONObject json = null;
            // A missing Content-Type defaults to an empty string, so such replies keep a null
            // json. Invalid JSON is logged and also leaves json null, but the raw body is still
            // returned.
            if (response.header("Content-Type", "").startsWith("application/json")) {
                try {
                    json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    LogUtil.error(TAG, "The reply is not valid JSON", e);
                }
            }
            // Any 2xx status counts as success.
            if (response.isSuccessful()) {
                return new HTTPResult(true, json, body, null, false);
            }
            // A 400 with {"errorMessage":"Bad date","userError":true} gives a failed result with
            // message Bad date and userError true. A non-JSON 500 uses the HTTP reason phrase and
            // userError false.
            String message = json != null ? json.optString("errorMessage", response.message()) : response.message();
            return new HTTPResult(false, json, body, message, json != null && json.optBoolean("userError"));
        } catch (IOException e) {
            LogUtil.error(TAG, "Server unavailable", e);
            return null;
        }
    }

    private void deliver(HTTPResult result, CitizenDataProvider provider) {
        // The bar is hidden first, so it is gone before the callback runs.
        setProgressVisible(false);
        if (result == null) {
            // The callback still receives a failed result carrying the localised unavailable
            // message, and only then does the provider's handler run.
            result = new HTTPResult(false, null, null, context.getString(R.string.error_server_unavailable), false);
            serverResponse.handleResult(result);
            provider.provideServerUnavailableHandler().onServerUnavailable(context);
        } else {
            serverResponse.handleResult(result);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (progressBar == null) {
            return;
        }
        Runnable update = () -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Views may only be changed on the main thread, so a call from any other thread posts the
        // change instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            mainHandler.post(update);
        }
    }
}
