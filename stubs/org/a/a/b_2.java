package org.a.a;

import org.apache.log4j.Logger;

/**
 * Stand-in for the scrambled name of log4j's Logger: hands on to org.apache.log4j.Logger.
 */
public class b_2 {
    private final Logger logger;

    private b_2(Logger logger) {
        this.logger = logger;
    }

    /** Logger.getLogger(Class). */
    public static b_2 a(Class type) {
        return new b_2(Logger.getLogger(type));
    }

    /** Logger.isDebugEnabled(). */
    public boolean c() {
        return logger.isDebugEnabled();
    }

    /** Logger.debug(Object). */
    public void a(Object message) {
        logger.debug(message);
    }

    /** Logger.info(Object). */
    public void b(Object message) {
        logger.info(message);
    }
}
