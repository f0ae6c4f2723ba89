package vn.lorvinex.sg306.resources;

/**
 * Android resource IDs.
 */
public final class R {

    /**
     * Xml R class
     */
    public static final class xml {

        /**
         * Network security config
         */
        public static final int network_security_config = 0x7f110002;

        private xml() {
        }
    }

    private R() {
    }
}
