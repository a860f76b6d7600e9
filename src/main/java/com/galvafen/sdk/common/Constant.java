/*
 * Server endpoint paths. Each begins with a slash, so HttpUtil.getUrl appends it to the configured
 * server address rather than using it as a full URL.
 */
package com.galvafen.sdk.common;

/**
 * Server paths; HttpUtil puts them under the server address from the settings (key_server_url).
 */
public class Constant {

    /**
     * Paths of the data module's record uploads and reports.
     */
    public static class DATA {
        public static class URL {
            public static final String ADDITION = "/data/addition";
            public static final String REPORT_TIMELY = "/data/timely";
            public static final String REPORT_GENEROUS = "/data/generous";
        }
    }

    /**
     * Paths of the SDK's account, phone, payment, service and auth requests.
     */
    public static class SDK {
        public static class URL {
            public static final String LOGIN = "/sdk/login";
            public static final String SEND_PHONE_CODE = "/sdk/phone/code";
            public static final String BIND_PHONE = "/sdk/phone/bind";
            public static final String ADDICTION = "/sdk/addiction";
            public static final String RESET_PASSWORD = "/sdk/password/reset";
            public static final String SERVICE = "/sdk/service";
            public static final String PAY_ORDER = "/sdk/pay/order";
            public static final String AUTH_BIND = "/sdk/auth/bind";
            public static final String AUTH_QUERY = "/sdk/auth/query";

            /**
             * Sub-groups keep the related account-center, registration and captcha paths together
             * under SDK.URL.
             */
            public static class AccountCenter {
                public static final String WITHDRAWAL_RECORD = "/sdk/account/withdrawal_record";
                public static final String WATER_RECORD = "/sdk/account/water_record";
                public static final String WITHDRAWAL = "/sdk/account/withdrawal";
            }

            public static class Register {
                public static final String REGISTER_BY_USERNAME = "/sdk/register/username";
                public static final String REGISTER_BY_PHONE = "/sdk/register/phone";
            }

            public static class Universal {
                public static final String GET_CAPTCHA = "/sdk/captcha";
            }
        }
    }
}
