/*
 * Holds the mod id and the shared logger that the rest of the mod writes to. Its init only logs a
 * common-side startup message.
 */
package net.eldabex.musicinterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MusicInterface {
    public static final String MOD_ID = "musicinterface";
    public static final Logger LOGGER = LoggerFactory.getLogger("MusicInterface");

    /**
     * The private constructor means this static holder can never be instantiated.
     */
    private MusicInterface() {
    }

    public static void init() {
        LOGGER.info("Initializing {} (common)", MOD_ID);
    }
}
