/*
 * Callback contract that a DownloadTask reports to; since every call is posted to the main thread,
 * no two ever run at once.
 */
package unnamed;

/**
 * Callbacks of a DownloadTask, all on the main thread. onStart gives the file's length in bytes
 * (-1 when the server does not say), onProgress the bytes so far, the fraction done (0..1, or 0
 * while the length is unknown) and the speed in bytes per second, onFinish the saved file's path.
 * onPause and onCancel belong to callers that stop a download; DownloadTask has no such call, so
 * it never reports them.
 */
public interface DownloadListener {

    void onStart(int contextLength);

    /**
     * Called after every buffer read of up to 8192 bytes, so a large file produces many calls.
     */
    void onProgress(int currentLength, float progress, float speed);

    void onFinish(String filePath);

    void onError();

    void onPause();

    void onCancel();
}
