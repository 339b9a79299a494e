package unnamed;

/** Thrown when the ffmpeg program cannot be started at all on this device. */
public class NotSupportedException extends Exception {
    public NotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
