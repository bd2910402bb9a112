// Stand-in for the Bukkit API: gives the running stand-in server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any server that is already set, unlike Bukkit, which throws when a server is set a
     * second time.
     */
    public static void setServer(Server running) {
        server = running;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
