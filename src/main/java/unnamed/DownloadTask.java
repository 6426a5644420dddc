/*
 * Runs the request on OkHttp's worker threads through enqueue, so start returns at once. save
 * streams the body to the file on that worker, while every listener call is sent to the main
 * thread through post. The cancelled flag is checked when each posted call runs, so cancel also
 * silences reports already queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one address into one file with a plain OkHttp GET, reporting to its DownloadListener
 * on the main thread: onStart once the answer arrives, onProgress while the body is written,
 * then onFinish with the file's path, or onError (failed request, answer other than 2xx, or a
 * write error; a partly written file is deleted). After cancel it reports nothing more.
 */
public class DownloadTask {

    private static final String TAG = "DownloadTask";
    /**
     * Shared by every task, so all of them use one connection pool; the timeouts are 30 s to
     * connect and 60 s of silence between reads, with no cap on the total time.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final File file;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * cancel writes this from the caller's thread, and the posted runnables read it on the main
     * thread.
     */
    private volatile boolean cancelled;
    /**
     * Set by start; a cancel before start sets only the flag, and the later start still downloads
     * but reports nothing.
     */
    private Call call;

    DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        Request request;
        try {
            // A string that is not an http or https address makes url throw
            // IllegalArgumentException, which becomes onError with no request made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "bad url " + url + ": " + e);
            postError();
            return;
        }
        call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "download " + url + ": " + e);
                postError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response);
                } catch (IOException e) {
                    Logger.error(TAG, "save " + file + ": " + e);
                    // Also runs for a non-2xx answer, before anything is written, and so removes
                    // any file already at that path.
                    file.delete();
                    postError();
                } finally {
                    // Closes the response even when save threw, which releases the connection.
                    response.close();
                }
            }
        });
    }

    private void save(Response response) throws IOException {
        ResponseBody body = response.body();
        // An answer such as 404 or 500 throws here and is handled like a write error.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        // -1 when the server sends no Content-Length, as with a chunked answer.
        final long total = body.contentLength();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart((int) total);
            }
        });
        long started = System.currentTimeMillis();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Copied into final locals so each posted Runnable keeps the values of this read,
                // not those of later reads.
                final int current = (int) written;
                final float progress = total > 0 ? (float) written / total : 0f;
                // At least 1 ms, so a first read in the same millisecond does not give an infinite
                // speed; 16384 bytes after 500 ms gives 32768 bytes per second, and with a total
                // of 16384 that read reports progress 1.0.
                long elapsed = Math.max(1, System.currentTimeMillis() - started);
                final float speed = written * 1000f / elapsed;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(current, progress, speed);
                    }
                });
            }
        }
        // Runs only after try-with-resources has closed the output stream, so the file is complete
        // when onFinish runs.
        final String path = file.getAbsolutePath();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(path);
            }
        });
    }

    private void postError() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        });
    }

    /** Stops the download, for a screen that closes before it ends. */
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private void post(final Runnable callback) {
        // A null listener turns every report into a no-op, so a task can run without one.
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the call runs, so a cancel made after posting but before
                    // running still suppresses it.
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }
    }
}
