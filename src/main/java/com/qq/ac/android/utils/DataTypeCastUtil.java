/*
 * Converts between strings and numbers, and formatCount shortens large counts using the 万 (10^4)
 * and 亿 (10^8) units. All conversions are static methods of Companion; Conversions wraps the two
 * parsers for instance-style calls.
 */
package com.qq.ac.android.utils;

import java.util.Arrays;

/**
 * 类型转换工具类
 */
public final class DataTypeCastUtil {

    /**
     * 类型转换工具类
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * 将数字转换为以万或者亿为单位的字符串
         */
        public static String formatCount(Long count){
            // A null count gives "".
            String result = "";
            if(count != null) {
                // E.g. 150000000 → 1.5 → "1.5亿", and 123456 → 12.3456 → "12.3万". Rounding can
                // carry over: 99999 gives "10.0万" and 99999999 gives "10000.0万". The decimal
                // separator follows the default locale.
                if (count >= 100000000) {
                    double number = (double) count / 100000000;
                    StringBuffer stringBuffer = new StringBuffer();
                    String value = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(number)}, 1));
                    result = stringBuffer.append(value).append("亿").toString();
                }else if (count >= 10000) {
                    double number = (double) count / 10000;
                    StringBuffer stringBuffer = new StringBuffer();
                    String value = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(number)}, 1));
                    result = stringBuffer.append(value).append("万").toString();
                } else {
                    result = String.valueOf(count);
                }
            }
            return result;
        }

        /**
         * String 转换为 Boolean
         */
        public static boolean toBoolean(String text) {
            // Only "true", in any letter case, gives true; null and anything else give false.
            return Boolean.parseBoolean(text);
        }

        /**
         * Long 转换为 Int
         */
        public static int longToInt(long l) {
            // Keeps the low 32 bits, e.g. 4294967297L becomes 1.
            return (int) l;
        }

        /**
         * String 转换为  Int
         *
         * @return 当 text为null 或者 解析失败时，返回0
         */
        public static int toInt(String text) {
            // Null, non-numeric and out-of-range text all give 0, e.g. "12a" or "3000000000" → 0.
            // A result of 0 therefore cannot tell a failure from "0".
            int result = 0;
            try {
                if (text != null) {
                    result = Integer.parseInt(text);
                }
            } catch (NumberFormatException ex) {
            }
            return result;
        }

        /**
         * String 转换为  Long
         *
         * @return 当 text为null 或者 解析失败时，返回0
         */
        public static long toLong(String text) {
            // Same rule as toInt, with the long range as the limit.
            long result = 0;
            try {
                if (text != null) {
                    result = Long.parseLong(text);
                }
            } catch (NumberFormatException ex) {
            }
            return result;
        }

        /**
         * Int 转换为  Long
         */
        public static long intToLong(int i) {
            return i;
        }
    }

    /**
     * Companion's methods are static, so this object only serves as a handle; INSTANCE refers to
     * the same object.
     */
    public static final Companion Companion = new Companion();
    /** Callers also write DataTypeCastUtil.companion.toInt(..); it reaches the same conversions. */
    public static final Conversions companion = new Conversions();
    public static final Companion INSTANCE = Companion;

    /**
     * Instance wrappers that delegate to Companion's static parsers, so both call styles return
     * identical results.
     */
    public static final class Conversions {
        private Conversions() {
        }

        public int toInt(String text) {
            return Companion.toInt(text);
        }

        public long toLong(String text) {
            return Companion.toLong(text);
        }
    }
}
