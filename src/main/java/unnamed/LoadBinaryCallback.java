package unnamed;

/** Told when the ffmpeg program was found but does not work. */
public interface LoadBinaryCallback {
    void onFailure();
}
