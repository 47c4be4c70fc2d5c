package digi.coders.gharkidukan.model;

/**
 * The server's plain reply: status 1 on success, else 0 with a message.
 */
public class CommonModel {
    /**
     * Gson sets both fields from the JSON keys of the same name; there are no setters.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
