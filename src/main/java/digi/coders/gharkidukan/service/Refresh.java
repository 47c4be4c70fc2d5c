package digi.coders.gharkidukan.service;

/**
 * Implemented by screens that reload their data after an adapter changed it on the server.
 */
public interface Refresh {
    /**
     * Called after the server accepted a change, so the screen fetches its data again.
     */
    void refresh();
}
