/*
 * Builds display strings: byte counts as megabytes, second or millisecond counts as clock or
 * quote-mark durations, numbers as decimals or "k" counts, and digit strings as Chinese numerals,
 * plus blank checks, phone validation and file-name cleanup. The methods are independent static
 * calls. The only shared state is the two DecimalFormat fields, used by the decimal formatters and
 * formatCountK, and showToast, which isValidPhone calls. Each duration formatter splits its count
 * into hours, minutes and seconds and drops the hour field when it is zero.
 */
package com.example.modulecommon.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.renrivex.modulebase.base.BaseApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * At least one integer digit and exactly one fraction digit, with DecimalFormat's default
     * half-even rounding; formatCountK uses it.
     */
    static DecimalFormat oneDecimalFormat = new DecimalFormat("######0.0");
    /**
     * Same pattern with exactly two fraction digits, so 3.14159 formats as "3.14".
     */
    static DecimalFormat twoDecimalFormat = new DecimalFormat("######0.00");


    /**
     * 获取保留两位小数的兆
     */
    public static String formatMegabytes(long bytes) {
        BigDecimal bytesBigD = new BigDecimal(bytes);
        BigDecimal megaBD = new BigDecimal(1024 * 1024);
        // Divides by 1048576, keeps two decimals and rounds away from zero, so 1 byte gives 0.01.
        // The float conversion drops trailing zeros: 1572864 bytes gives 1.50, which prints as
        // "1.5".
        return bytesBigD.divide(megaBD, 2, BigDecimal.ROUND_UP).floatValue() + "";
    }

    public static String trimFractionPart(String str) {
        if (str.contains(".")) {
            // Cuts at the last dot, so "12.5" becomes "12" and "1.2.3" becomes "1.2".
            return str.substring(0, str.lastIndexOf("."));
        } else {
            return str;
        }

    }

    /**
     * 获取不带日期的时间
     *
     * @return 格式：HH:mm:ss
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 格式化时长12'19'(两位). 支持58'12'
     */
    public static String formatDurationQuote(long seconds) {
        // Zero gives "0" rather than "00'00'".
        if (seconds == 0) {
            return "0";
        }
        // Example: 3725 seconds gives h=1, m=2, s=5, printed as "01'02'05'"; 739 seconds gives
        // "12'19'".
        int h = (int) (seconds / 3600);
        int m = (int) (seconds % 3600) / 60;
        int s = (int) ((seconds % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d'%02d'", m, s);
        }
        return String.format("%02d'%02d'%02d'", h, m, s);
    }

    /**
     * 格式化时长12'19"(两位). 支持58'12"
     */
    public static String formatDurationDoubleQuote(long seconds) {
        if (seconds == 0) {
            return "0";
        }
        int h = (int) (seconds / 3600);
        int m = (int) (seconds % 3600) / 60;
        int s = (int) ((seconds % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d'%02d\"", m, s);
        }
        return String.format("%02d'%02d'%02d\"", h, m, s);
    }

    /**
     * 格式化时长12'19" 中文模式
     */
    public static String formatDurationChinese(long seconds) {
        // Zero gives an empty string, unlike the two quote formatters above.
        if (seconds == 0) {
            return "";
        }
        int h = (int) (seconds / 3600);
        int m = (int) (seconds % 3600) / 60;
        int s = (int) ((seconds % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d分%02d秒", m, s);
        }
        return String.format("%02d时%02d分%02d秒", h, m, s);
    }

    /**
     * 格式化时分秒
     * return 时:分:秒
     */
    public static String formatMillisClock(long millis) {
        // Example: 3725000 ms gives "01:02:05". Any remainder below one second is dropped.
        int h = (int) (millis / 3600000);
        int m = (int) (millis % 3600000) / 60000;
        int s = (int) (millis % 60000) / 1000;
        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        }
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * 格式化时分秒
     * return 时:分:秒
     */
    public static String formatSecondsClock(long seconds) {
        int h = (int) (seconds / 3600);
        int m = (int) (seconds % 3600) / 60;
        int s = (int) ((seconds % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        }
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * 格式化时间,时分秒
     *
     * @param seconds seconds
     * @return 时：分：秒格式（秒为一点）
     */
    public static String formatSecondsPrime(String seconds) {
        int times = 0;
        try {
            // Unparseable input, including null, throws NumberFormatException, which leaves times
            // at 0 and gives "00'00''".
            times = Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
        }
        int h = (times / 3600);
        int m = (times % 3600) / 60;
        int s = ((times % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d'%02d''", m, s);
        }
        // The hour form marks hours with ', minutes with '' and seconds with '''.
        return String.format("%02d'%02d''%02d'''", h, m, s);
    }

    /**
     * 格式化时间,时分秒
     *
     * @return 时：分：秒"格式
     */
    public static String formatSecondsDoubleQuote(String seconds) {
        int times = 0;
        try {
            times = Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
        }
        int h = (times / 3600);
        int m = (times % 3600) / 60;
        int s = ((times % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d'%02d\"", m, s);
        }
        // The hour form puts a colon between minutes and seconds: 3725 gives "01'02:05\"".
        return String.format("%02d'%02d:%02d\"", h, m, s);
    }

    /**
     * 格式化时间,时分秒
     *
     * @return 时:分:秒格式
     */
    public static String formatSecondsClockStr(String seconds) {
        int times = 0;
        try {
            times = Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
        }
        int h = (times / 3600);
        int m = (times % 3600) / 60;
        int s = ((times % 3600) % 60) / 1;

        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        }
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * 智能格式化
     */
    public static String formatDoubleSmart(double f) {
        try {
            // A whole value prints without decimals, so 3.0 gives "3", while 2.5 goes to the
            // two-decimal path and gives "2.50".
            if (Math.round(f) - f == 0) {
                return String.valueOf((long) f);
            }
            return twoDecimalFormat.format(f);
        } catch (Exception e) {
            return ("0.00");
        }
    }

    /**
     * 智能格式化
     */
    public static String formatFloatSmart(float f) {
        try {
            // Math.round(float) returns an int. A whole float beyond int range therefore compares
            // unequal and still prints with two decimals.
            if (Math.round(f) - f == 0) {
                return String.valueOf((long) f);
            }
            return twoDecimalFormat.format(f);
        } catch (Exception e) {
            return ("0.00");
        }
    }

    public static String formatDouble2(double f) {
        try {
            return twoDecimalFormat.format(f);
        } catch (Exception e) {
            return ("0.00");
        }
    }

    /**
     * 格式化空串
     */
    public static String blankToEmpty(String str) {
        return isBlank(str) ? "" : str;
    }

    public static String formatCountK(Integer count) {
        if (count == null) {
            return ("0");
        }
        // Above 999 the count is shown in thousands with one decimal: 1234 gives "1.2k", while 999
        // stays "999".
        return count > 999 ? (oneDecimalFormat.format((double) count / 1000)) + "k" : count.toString();
    }

    /**
     * 判断字符串是否是空
     */
    public static boolean isBlank(String src) {
        // True for null, empty, whitespace-only input and the literal text "null".
        return TextUtils.isEmpty(src) || TextUtils.isEmpty(src.trim()) || "null".equals(src) || TextUtils.isEmpty(src.replace("\n", ""));
    }

    /**
     * 判断是否手机号
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Each failed check shows a toast before returning false, so callers need not show their
        // own message.
        if (phoneNumber.length() != 11) {
            StringUtils.showToast("手机号应为11位数");
            return false;
        } else {
            // Accepts a leading 1, one of the listed second and third digit prefixes, then exactly
            // eight more digits.
            Pattern p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}$");

            Matcher m = p.matcher(phoneNumber);
            boolean isMatch = m.matches();
            if (!isMatch) {
                StringUtils.showToast("请填入正确的手机号");
            }
            return isMatch;
        }
    }

    /**
     * 显示吐司
     */
    public static void showToast(String msg) {
        // Uses the application instance as context so callers need no Activity. Toast needs a
        // thread with a Looper, normally the main thread.
        android.widget.Toast.makeText(BaseApplication.getInstance(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }


    public static String sanitizeFileName(String imageName) {
        String tmp = imageName;
        // Every character in this class is removed, and the rest of the name is kept in order.
        String pattern = "[/\\:*?<>|\"\r\n]"; //定义非法字符
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(tmp);
        tmp = m.replaceAll("");
        return tmp;
    }

    private static final String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四",
            "五", "六", "七", "八", "九"
    };

    /**
     * Indexed by place value minus one: index 0 is tens, 3 is ten-thousands and 7 is
     * hundred-millions.
     */
    private static final String[] chineseUnits = new String[]{
            "十", "百", "千", "万",
            "十", "百", "千", "亿",
            "十", "百", "千",
    };

    /**
     * Expects a string of digits. Example: "105" takes '1' with unit index 1 to give "一百". The '0'
     * is followed by a nonzero digit, so it adds "零". The final '5' adds "五", giving "一百零五".
     */
    public static String numberToChinese(String num) {
        int len = num.length();
        String result = "";

        for (int i = 0; i < len; i++) {
            int n = num.charAt(i) - '0';
            if (n == 0) {
                // A zero is written only for the single-digit input "0" or when the next digit is
                // nonzero, so a run of zeros becomes one "零" and trailing zeros add nothing.
                if (len == 1 || (i < len - 1 && num.charAt(i + 1) != '0')) {
                    result += chineseDigits[n];
                }
            } else if (i != len - 1) {
                result += chineseDigits[n] + chineseUnits[len - 2 - i];
            } else {
                result += chineseDigits[n];
            }
            // Prints the partial result to standard output on every iteration.
            System.out.println("  " + result);
        }
        return result;
    }
}
