/*
 * Validates user-entered account names, passwords, phone numbers or emails, and 18-character ID
 * numbers with regular expressions; each check returns false for null. checkSfz also parses the
 * embedded birth date strictly and verifies the weighted check character.
 */
package com.belnedor.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账号、密码、手机号/邮箱及身份证号的格式校验
 */
public class ToolsUtil {
    /** 身份证号前17位的加权因子 */
    private static final int[] SFZ_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final String SFZ_CHECK_CODES = "10X98765432";

    /** 账号：6到20位字母、数字或下划线 */
    public static boolean checkAccount(String account) {
        return account != null && account.matches("[A-Za-z0-9_]{6,20}");
    }

    /** 密码：6到20位可见字符，不含空格与中文 */
    public static boolean checkPassword(String password) {
        // 0x21 to 0x7e is printable ASCII without the space, so spaces and any non-ASCII
        // characters fail.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }

    /** 大陆手机号(1开头11位)、台湾手机号(09开头10位)或邮箱地址 */
    public static boolean checkPhoneAndEmail(String address) {
        return address != null && (address.matches("1[3-9]\\d{9}") || address.matches("09\\d{8}")
                || address.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+"));
    }

    /** 18位身份证号：出生日期有效且校验码正确 */
    public static boolean checkSfz(String sfz) {
        if (sfz == null || !sfz.matches("[1-9]\\d{16}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects an impossible day, such as day 30 of month 02, instead of rolling
        // it into the next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(sfz.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(sfz.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Digits 0 to 16 are weighted and summed, and sum % 11 then indexes SFZ_CHECK_CODES;
            // for example, a remainder of 2 requires X.
            sum += (sfz.charAt(i) - '0') * SFZ_WEIGHTS[i];
        }
        // Upper-casing the last character lets a lowercase x pass.
        return Character.toUpperCase(sfz.charAt(17)) == SFZ_CHECK_CODES.charAt(sum % 11);
    }
}
