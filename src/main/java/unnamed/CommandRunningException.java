package unnamed;

/** Thrown when a command is handed to the runner while another one is still running. */
public class CommandRunningException extends Exception {
    public CommandRunningException(String message) {
        super(message);
    }
}
