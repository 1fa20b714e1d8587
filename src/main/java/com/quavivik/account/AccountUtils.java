/*
 * Static helpers for the account screens. They mask an email or phone number for display, hash a
 * password through SecurityUtils, spot listed weak passwords, validate user names, emails and
 * mobile numbers, and open LoginActivity for a result. None of them keeps state. The two masking
 * methods share generateStars, and every user-name check routes through the three-argument
 * checkUserNameValidation.
 */
package com.quavivik.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.account.app.LoginActivity;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {

    /**
     * Status codes returned by checkUserNameValidation, one per failing check in the order the
     * checks run; 0 means all checks passed.
     */
    public static final int CHECK_USERNAME_STATUS_VALID = 0;
    public static final int CHECK_USERNAME_STATUS_EMPTY = 1;
    public static final int CHECK_USERNAME_STATUS_LENGTH_ERROR = 2;
    public static final int CHECK_USERNAME_STATUS_INVALID_CHAR = 3;

    /** 用户名长度下限 */
    private final static int USER_NAME_LOW_LIMIT = 4;
    /** 用户名长度上限 */
    private final static int USER_NAME_UP_LIMIT = 20;

    /**
     * Compared by exact, case-sensitive equality in checkWeakPwd. Some entries appear twice, which
     * changes nothing because the first match ends the search.
     */
    private static final String[] WEAK_PASSWORD = new String[] {
            "000000", "111111", "11111111", "112233", "123123", "123456",
            "123321", "123456", "12345678", "654321", "666666", "888888",
            "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111", "123qwe",
            "qwerty", "qweasd", "admin", "password", "p@ssword", "passwd",
            "iloveyou", "5201314", "password", "123456", "12345678", "qwerty",
            "abc123", "monkey", "1234567", "letmein", "trustno1", "dragon",
            "baseball", "master", "sunshine", "ashley", "bailey", "passw0rd",
            "shadow", "123123", "654321", "superman", "qazwsx", "michael",
            "football"
    };

    /**
     * 输入abcdef@163.com 输出abc**f@163.com
     *
     * @param inputEmail email or username
     */
    public static String convertToSecretEmail(String inputEmail) {
        // Null or empty input yields an empty string, never null.
        if (TextUtils.isEmpty(inputEmail)) {
            return "";
        }
        String outputEmail = "";
        // Without an @, the whole value is treated as a user name and fully masked, keeping only
        // its length: "lucy" becomes "****".
        if (!inputEmail.contains("@")) {
            return generateStars(inputEmail.length());
        } else {
            String subStrA = inputEmail.substring(0, inputEmail.indexOf("@")); // abcdef
            if (subStrA.length() <= 4) {
                subStrA = generateStars(4);
            } else {
                int Alen = subStrA.length();
                subStrA = subStrA.substring(0, 3) + generateStars(Alen - 4)
                        + subStrA.substring(Alen - 1, Alen);
            }
            // The domain part is kept as is, with the @ included.
            String subStrB = inputEmail.substring(inputEmail.indexOf("@")); // @163.com
            System.out.println(subStrA);
            System.out.println(subStrB);
            outputEmail = subStrA + subStrB;
        }
        return outputEmail;
    }

    /**
     * phone: the length is not more than 3, return it unchanged; the length is
     * not more than 7, show first char and last two chars eg, 1**12; the length
     * is more than 7, show first three (300) and last four (5678) eg, 300****5678
     */
    public static String convertToSecretPhoneNum(String inputNumber) {
        if (TextUtils.isEmpty(inputNumber)) {
            return "";
        }
        String outputNumber = "";
        if (inputNumber.length() <= 3) { // 长度<=3 直接返回原字符串
            outputNumber = inputNumber;
        } else if (inputNumber.length() <= 7) { // ( 3, 7] 返回： 第1位 + '*'*(len-3) + 后2位
            // For "12345" this gives "1" + "**" + "45", and "1234" gives "1*34"; the output is
            // always as long as the input.
            outputNumber = inputNumber.substring(0, 1)
                    + generateStars(inputNumber.length() - 3)
                    + inputNumber.substring(inputNumber.length() - 2,
                    inputNumber.length());
        } else { // len > 7 返回： 前3位 + '*'*(len-7) + 后四位 eg 300****5678
            // For eleven digits, 11 - 7 = 4 stars: "30012345678" becomes "300****5678". An
            // eight-digit input shows a single star, and the length is again preserved.
            outputNumber = inputNumber.substring(0, 3)
                    + generateStars(inputNumber.length() - 7)
                    + inputNumber.substring(inputNumber.length() - 4,
                    inputNumber.length());
        }
        return outputNumber;
    }

    /**
     * 生成指定个数的星号 eg 4 -> ****
     */
    private static String generateStars(int length) {
        // A zero or negative count gives an empty string, so callers can pass a computed
        // difference without checking it first.
        if (length <= 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int num = 0; num < length; num++) {
                sb.append("*");
            }
            return sb.toString();
        }
    }

    /**
     * MD5加密
     */
    public static String encryptPassword(String password) {
        // Returns whatever SecurityUtils.MD5.get16MD5String produces for the password; no salt or
        // other input is added here.
        return SecurityUtils.MD5.get16MD5String(password);
    }

    /**
     * 判断密码是否为弱密码
     */
    public static boolean checkWeakPwd(String password) {
        // A null password matches no entry, because TextUtils.equals treats null as unequal to any
        // non-null string.
        boolean isWeakPwd = false;
        for (int i = 0; i < WEAK_PASSWORD.length; i++) {
            if (TextUtils.equals(password, WEAK_PASSWORD[i])) {
                isWeakPwd = true;
                break;
            }
        }
        return isWeakPwd;
    }

    /**
     * 校验用户名是否合法
     *
     * @param userName 用户名
     * @return 校验状态码 CHECK_USERNAME_STATUS_*
     */
    public static int checkUserNameValidation(Context context, String userName,
                                              boolean showToast) {
        // The checks run in a fixed order and stop at the first failure: empty, then length, then
        // allowed characters. With showToast set, each failure shows its own message through
        // ToastUtils. The context is only used when showToast is true.
        int isValid;
        if (TextUtils.isEmpty(userName)) {
            if (showToast) {
                ToastUtils.show(context, R.string.user_name_empty);
            }
            isValid = CHECK_USERNAME_STATUS_EMPTY;
        } else {
            int len = 0;
            try {
                // Length counts GBK bytes, not characters. An ASCII character counts as one byte
                // and a Chinese character as two, so "张三" is 4 bytes and meets the lower limit,
                // and ten Chinese characters (20 bytes) is the most allowed. If GBK were
                // unsupported, len would stay 0 and the name would fail the length check.
                len = userName.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (len < USER_NAME_LOW_LIMIT || len > USER_NAME_UP_LIMIT) {
                if (showToast) {
                    ToastUtils.show(context, R.string.msg_username_length_error);
                }
                isValid = CHECK_USERNAME_STATUS_LENGTH_ERROR;
            } else {
                // Allows the underscore, ASCII letters and digits, and the ideographs from U+4E00
                // to U+9FA5. Anything else fails, including spaces and punctuation.
                String reg = "[_a-zA-Z0-9\\u4e00-\\u9fa5]+";
                if (!Pattern.matches(reg, userName)) {
                    if (showToast) {
                        ToastUtils.show(context, R.string.msg_invalid_char);
                    }
                    isValid = CHECK_USERNAME_STATUS_INVALID_CHAR;
                } else {
                    isValid = CHECK_USERNAME_STATUS_VALID;
                }
            }
        }
        return isValid;
    }

    /**
     * 校验用户名是否合法
     *
     * @param userName 用户名
     * @return 校验状态码 CHECK_USERNAME_STATUS_*
     */
    public static int checkUserNameValidation(Context context, String userName) {
        // Always shows toasts; use the three-argument form for a silent check.
        return checkUserNameValidation(context, userName, true);
    }

    /**
     * Also shows a toast on failure, so callers that only want the boolean still trigger the
     * message.
     */
    public static boolean isValidUserName(Context context, String userName) {
        return checkUserNameValidation(context, userName, true) == CHECK_USERNAME_STATUS_VALID;
    }

    /**
     * 判断邮箱合法性
     */
    public static boolean isValidEmail(String strEmail) {
        boolean isValidEmail = false;
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        CharSequence inputStr = strEmail;
        Pattern pattern = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValidEmail = true;
        }
        return isValidEmail;
    }

    /**
     * 判断手机的格式
     * @return true valid, false invalid or empty phone
     */
    public static boolean isValidPhoneNumber(String phone) {
        // Requires exactly eleven digits starting with 1; spaces, a plus sign or a country prefix
        // make it fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    /**
     * 启动登陆界面
     */
    public static void startLoginActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The result comes back to this activity's onActivityResult with request code 102, so
        // callers must check for that same number.
        activity.startActivityForResult(intent, 102);
    }

    /**
     * 启动登陆界面
     */
    public static void startLoginActivityForResult(Fragment fragment) {
        // The fragment's activity serves as the Intent's context, so the fragment must be
        // attached. The result is delivered to the fragment's own onActivityResult with request
        // code 102.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, 102);
    }
}
