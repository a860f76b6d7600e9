/*
 * Static checks for form input. Each check runs its conditions in order through check(), stops at
 * the first one that fails, shows that condition's message as a short toast and returns false.
 */
package com.galvafen.sdk.p.view.fragment.mcenter;

import android.content.Context;

import com.galvafen.sdk.common.GalvaFenToast;

/**
 * Each check shows what is wrong with the input and returns false.
 */
public class InputValidator {

    private static boolean check(Context context, boolean valid, String message) {
        if (!valid) {
            GalvaFenToast.showToastShort(context, message);
        }
        return valid;
    }

    public static boolean checkUsername(Context context, String username) {
        // Because of the && chain, at most one toast appears. A null string throws on isEmpty(),
        // so callers must pass text.
        return check(context, !username.isEmpty(), "请输入账号")
                && check(context, username.matches("[A-Za-z0-9_]{4,20}"), "账号为4-20位字母、数字或下划线");
    }

    public static boolean checkPassword(Context context, String password) {
        // Length counts chars, so 6 to 20 characters of any kind pass, spaces included.
        return check(context, !password.isEmpty(), "请输入密码")
                && check(context, password.length() >= 6 && password.length() <= 20, "密码为6-20位");
    }

    public static boolean checkMobile(Context context, String mobile) {
        // Requires 11 digits with a leading 1; ten digits, or a leading 2, fail.
        return check(context, mobile.matches("1\\d{10}"), "请输入正确的手机号");
    }

    public static boolean checkCaptcha(Context context, String captcha) {
        return check(context, !captcha.isEmpty(), "请输入验证码")
                && check(context, captcha.matches("\\d{4,6}"), "验证码为4-6位数字");
    }

    public static boolean validateRealName(Context context, String realName) {
        return check(context, realName.matches("[\\u4e00-\\u9fa5·]{2,20}"), "请输入正确的真实姓名");
    }

    /** 18 characters whose last is the check digit (GB 11643) */
    public static boolean validateIdCard(Context context, String idCard) {
        // Example: seventeen 1s give a weighted sum of 100, and 100 % 11 = 1. Index 1 of the table
        // is '0', so that string with 0 appended passes. A lowercase x is accepted through
        // toUpperCase.
        boolean valid = idCard.matches("\\d{17}[\\dXx]");
        if (valid) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * weights[i];
            }
            valid = "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
        }
        return check(context, valid, "请输入正确的身份证号");
    }
}
