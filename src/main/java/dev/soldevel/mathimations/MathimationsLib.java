package dev.soldevel.mathimations;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MathimationsLib {
    public static final Logger LOGGER = LoggerFactory.getLogger("Mathimations");

    public static void init() {
        LOGGER.info("Mathimations library initialised");
    }

    /**
     * Joins the pieces into one warning, e.g. ("Invalid layer ", 9) gives "Invalid layer 9".
     */
    public static void internalWarn(Object... message) {
        StringBuilder builder = new StringBuilder();
        for (Object part : message) {
            builder.append(part);
        }
        LOGGER.warn(builder.toString());
    }
}
