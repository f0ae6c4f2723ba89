package com.tormerex.sdk.init.model;

/**
 * The SDK server's answer to init; its Data part is saved as JSON under PREF_RESPONSE_INIT_DATA.
 */
public class ResponseInit {

    public static class Data {
        /**
         * The message shown beside the warning icon.
         */
        public String warning_time_message_ingame;
        /**
         * The address of the warning icon's image; empty means no warning popup.
         */
        public String image_age_ingame;
        /**
         * Seconds between two connect-account prompts; 0 or less turns the prompt off.
         */
        private int warning_time_connect;

        public Data(String warning_time_message_ingame, String image_age_ingame, int warning_time_connect) {
            this.warning_time_message_ingame = warning_time_message_ingame;
            this.image_age_ingame = image_age_ingame;
            this.warning_time_connect = warning_time_connect;
        }

        public int getWarning_time_connect() {
            return warning_time_connect;
        }
    }
}
