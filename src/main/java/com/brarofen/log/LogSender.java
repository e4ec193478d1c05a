/*
 * Uploads all stored log events as one batch. send exports the EventStore into a JSON array, gzips
 * its UTF-8 bytes, encrypts them with the key CipherUtil gives for the context, and POSTs them to
 * URL. The provider's network params, app key and channel go in the query string. Events are
 * deleted only after a 2xx answer, so a failed batch stays stored and goes out with the next send.
 * The two policies come from the provider at construction.
 */
package com.brarofen.log;

import android.content.Context;
import android.net.Uri;

import com.brarofen.base.utils.CipherUtil;

import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import app.sonic.EventStore;
import app.sonic.GzipCompressor;
import app.sonic.HttpClientImpl;
import app.sonic.LogParamsProvider;

/**
 * Uploads the v1 events of an EventStore to the log server: the events as a JSON array, gzipped,
 * then encrypted with CipherUtil, POSTed with the network params in the query. EventReporter
 * decides when a SendTask runs.
 */
public final class LogSender {
  static final String URL = "http://games.appvendor.example/api/v1/log";

  public final Context context;
  /**
   * One thread, so uploads never overlap.
   */
  public final Executor executor = Executors.newSingleThreadExecutor();
  /**
   * Public and replaceable after construction, like wifiPolicy.
   */
  public SenderPolicyModel mobilePolicy;
  public SenderPolicyModel wifiPolicy;
  /**
   * Cleared by the first event that the ON_LAUNCH policy lets through.
   */
  public boolean sendOnLaunch = true;
  private final EventStore store;
  private final LogParamsProvider provider;
  /**
   * Created on the first send and reused afterwards; only send touches it.
   */
  private HttpClient httpClient;

  public enum TimePolicy {
    NONE,
    ON_LAUNCH,
    REAL_TIME,
    SCHEDULE
  }

  /**
   * The no-argument constructor leaves timePolicy null and duration 0.
   */
  public static class SenderPolicyModel implements Serializable {
    public TimePolicy timePolicy;
    public long duration;

    public SenderPolicyModel() {}

    public SenderPolicyModel(final TimePolicy timePolicy, final long duration) {
      this.timePolicy = timePolicy;
      this.duration = duration;
    }
  }

  /**
   * Wi-Fi sends every event at once; the mobile network sends on the provider's schedule.
   */
  public LogSender(Context context, EventStore store, LogParamsProvider provider) {
    this.context = context;
    this.store = store;
    this.provider = provider;
    this.mobilePolicy = provider.getPrimarySenderPolicy();
    this.wifiPolicy = provider.getSecondarySenderPolicy();
  }

  public final class SendTask implements Runnable {

    @Override
    public final void run() {
      // The result of send is dropped, so a failed batch simply waits for a later run.
      send();
    }
  }

  /**
   * Sends everything stored. On a 2xx answer the sent events are deleted and the success time is
   * kept in log_module / log_sender_last_success_time for the SCHEDULE policy. Returns whether a
   * batch was accepted.
   */
  final boolean send() {
    try {
      JSONArray events = new JSONArray();
      // Returns the id of the last exported event; 0 means the store was empty and nothing is
      // sent.
      long lastId = store.exportTo(events);
      if (lastId == 0) {
        return false;
      }
      // Compression comes before encryption, because encrypted bytes would no longer compress; the
      // server has to reverse both steps in the opposite order.
      byte[] body = CipherUtil.encrypt(
          GzipCompressor.compressGzip(events.toString().getBytes("UTF-8")), CipherUtil.getKey(context));
      HttpPost post = new HttpPost(buildUrl());
      post.setEntity(new ByteArrayEntity(body));
      if (httpClient == null) {
        httpClient = new HttpClientImpl();
      }
      HttpResponse response = httpClient.execute(post);
      int status = response.getStatusLine().getStatusCode();
      // Reads the body to its end to free the connection for the reused client, even on error
      // statuses.
      if (response.getEntity() != null) {
        EntityUtils.consume(response.getEntity());
      }
      // Any status outside 200–299, for example 500, keeps the events for a later attempt.
      if (status < 200 || status >= 300) {
        return false;
      }
      // Deletes only up to the exported lastId, not the whole store.
      store.deleteUpTo(lastId);
      context.getSharedPreferences("log_module", Context.MODE_PRIVATE).edit()
          .putLong("log_sender_last_success_time", System.currentTimeMillis()).apply();
      return true;
    } catch (IOException e) {
      return false;
    } catch (JSONException e) {
      return false;
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  private String buildUrl() {
    // Copied into a new map so the provider's map is never changed; app_key and channel then
    // replace any network param with the same name.
    Map<String, String> params = new HashMap<String, String>(provider.getNetworkParams(context));
    params.put("app_key", provider.getAppKey());
    params.put("channel", provider.getChannelName());
    Uri.Builder builder = Uri.parse(URL).buildUpon();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      // Null values are left out. Example: {net=wifi, imei=null} with app key k and channel c
      // yields net, app_key and channel in HashMap order.
      if (entry.getValue() != null) {
        builder.appendQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    return builder.build().toString();
  }
}
