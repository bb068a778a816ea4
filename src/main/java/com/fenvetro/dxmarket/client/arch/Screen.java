package com.fenvetro.dxmarket.client.arch;

/**
 * Object that bridges fragments and view holders
 */
public interface Screen {
    /**
     * String ID of this screen for view holders.
     */
    String getScreenToken();

    final class ScreenTokens {
        /**
         * The token is the canonical class name, so anonymous or local screen classes throw.
         */
        public static String tokenOf(Screen screen) {
            return ClassNames.INSTANCE.nameOf(screen.getClass());
        }
    }
}
