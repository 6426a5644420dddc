/*
 * Fluent builder that gathers the settings of one download. Each setter returns the builder so
 * calls can be chained, and build hands the settings to a new DownloadTask.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Sets up a DownloadTask: the address, the folder and the file name to save under, and the
 * listener. A task downloads in one request, whatever thread count is asked for.
 */
public class DownloadBuilder2 {

    private String fileName;
    private String url;
    private File saveDir;
    private DownloadListener listener;

    public DownloadBuilder2 setThreadCount(int threadCount) {
        return this;
    }

    public DownloadBuilder2 setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadBuilder2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder2 setSaveDir(File saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public DownloadBuilder2 setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** The task for these settings, saving to saveDir/fileName; nothing is downloaded before start(). */
    public DownloadTask build(Context context) {
        // fileName must be set, because a null name makes the File constructor throw
        // NullPointerException; a null saveDir leaves the name to resolve against the working
        // directory.
        return new DownloadTask(url, new File(saveDir, fileName), listener);
    }
}
