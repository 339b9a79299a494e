package unnamed;

/**
 * Follows one ffmpeg command, on the main thread: onStart, onProgress for each line it prints,
 * onSuccess or onFailure with its whole output, then onFinish.
 */
public interface ExecuteCallback {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
