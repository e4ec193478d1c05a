/*
 * Packs stored log records into a gzip-compressed, encrypted batch and posts it over HTTP on a
 * dedicated background thread, deleting the records only after the server answers 200. flush() may
 * be called from any thread: under the static lock it sets the sending flag and posts one message
 * stamped with the current time. The handler clears that flag, records the stamp in lastSentTime
 * and runs the upload, so at most one request waits in the queue at a time. A successful upload
 * also stores its time in shared preferences.
 */
package com.brarofen.logv3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.brarofen.base.utils.CipherUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import app.sonic.HttpClientImpl;
import app.sonic.LogBatchExporter;
import app.sonic.PrefsCommitter;

public final class LogSender {
  /**
   * Static, so every instance shares it; it guards the writes to sending and lastSentTime between
   * flush callers and the handler thread.
   */
  public static final Object lock = new Object();
  public Context context;
  private HttpClient httpClient;
  /**
   * True from the moment flush posts a message until the handler starts on it; while true, further
   * flush calls return without posting.
   */
  public boolean sending;
  public SenderHandler handler;
  private String endpoint;
  private LogBatchExporter exporter;

  public boolean enabled;
  /**
   * Stamp of the last flush message the handler accepted; messages stamped earlier than this are
   * dropped.
   */
  public long lastSentTime;
  public SenderPolicyModel policy;
  public SenderPolicyModel fallbackPolicy;

  public enum TimePolicy {

    NONE,
    ON_LAUNCH,
    REAL_TIME,
    SCHEDULE
  }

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
   * Uploads run on their own thread, to the v3 log endpoint (the server setting applies through
   * HttpClientImpl).
   */
  public LogSender(Context context, LogBatchExporter exporter) {
    this.context = context;
    this.exporter = exporter;
    this.endpoint = "http://games.appvendor.example/api/v1/logv3";
    // The thread must be started before getLooper, which only yields a looper for a running
    // thread.
    HandlerThread thread = new HandlerThread("logv3-sender");
    thread.start();
    this.handler = new SenderHandler(thread.getLooper());
  }

  /**
   * Asks for an upload of everything stored. While one is already waiting, this adds nothing.
   */
  public final void flush() {
    synchronized (lock) {
      if (sending) {
        return;
      }
      sending = true;
    }
    // The message object is the request time in milliseconds, which the handler uses as the flush
    // id.
    handler.sendMessage(handler.obtainMessage(1001, Long.valueOf(System.currentTimeMillis())));
  }

  public final class SenderHandler extends Handler {
    LogSender owner;

    SenderHandler(Looper looper) {
      super(looper);
      owner = LogSender.this;
    }

    @Override
    public final void handleMessage(final android.os.Message msg) {
      switch (msg.what) {
        case 1001:
          Long flushId = (Long) msg.obj;
          // Stale check: with lastSentTime 5000, a message stamped 4000 is skipped, while one
          // stamped 5000 is still processed.
          if (owner.lastSentTime > flushId) {
            break;
          }

          // The flag is cleared before the upload, so a flush during the upload queues another
          // pass for records added meanwhile.
          synchronized (LogSender.lock) {
            owner.sending = false;
            owner.lastSentTime = flushId;
          }

          // -1 means the export was never reached or failed; the finally block deletes records
          // only when this is above zero.
          long records = -1;
          ByteArrayOutputStream byteArrayOutputStream = null;
          GZIPOutputStream gzipOutputStream = null;
          boolean isSuccess = false;
          HttpEntity httpEntity = null;

          // get Next batch and send http request
          try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream, 1024);
            // exportTo writes records into the gzip stream and returns how many it wrote; zero or
            // fewer sends nothing.
            records = owner.exporter.exportTo(gzipOutputStream);
            if (records > 0) {
              // finish must come before toByteArray so the gzip trailer is in the buffer; without
              // it the payload would be cut short.
              gzipOutputStream.finish();
              byte[] key = CipherUtil.getKey(owner.context);
              // The payload is compressed first and encrypted second.
              byte[] buf = CipherUtil.encrypt(byteArrayOutputStream.toByteArray(), key);
              HttpPost post = new HttpPost(owner.endpoint);
              HttpEntity entity = new ByteArrayEntity(buf);
              post.setEntity(entity);
              // The client is created on the first batch and reused for later ones.
              if (owner.httpClient == null) {
                owner.httpClient = new HttpClientImpl();
              }
              HttpResponse response = owner.httpClient.execute(post);
              httpEntity = response.getEntity();
              // Only status 200 counts; any other status leaves the records stored for the next
              // flush.
              if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                isSuccess = true;
                SharedPreferences.Editor editor =
                    owner.context.getSharedPreferences("log_modulev3", Context.MODE_PRIVATE).edit();
                editor.putLong("log_senderv3_last_success_time", System.currentTimeMillis());
                PrefsCommitter.applyEditor(editor);
              }
            }
          } catch (OutOfMemoryError e) {
          } catch (GeneralSecurityException e) {
          } catch (IOException e) {
          } catch (Exception e) {
          } finally {
            if (gzipOutputStream != null) {
              try {
                gzipOutputStream.close();
              } catch (IOException e) {
                // Ignore
              }
            }

            if (byteArrayOutputStream != null) {
              try {
                byteArrayOutputStream.close();
              } catch (IOException e) {
                // Ignore
              }
            }

            // Removes that many of the oldest stored records, only after a confirmed upload; on
            // any failure they stay for a retry.
            if (records > 0) {
              if (isSuccess) {
                owner.exporter.logStore.deleteOldest(records);
              }
            }

            // Consuming the response content releases it so the connection can be reused.
            if (httpEntity != null) {
              try {
                httpEntity.consumeContent();
              } catch (IOException e) {}
            }
          }
        default:
          break;
      }
    }

  }

}
