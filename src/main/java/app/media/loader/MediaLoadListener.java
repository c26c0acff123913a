package app.media.loader;

/**
 * Hears how MediaLoader turns an audio uri into a file path.
 */
public interface MediaLoadListener {
    void onFinished();

    /** filePath is null when the uri could not be read; directly tells that no copy was made. */
    void onLoaded(String filePath, boolean directly, boolean notification, boolean widget, String msg);

    void onProgress(int progress);

    void onCancel();
}
