/*
 * Static text helpers for the UI. They format numbers and dates, measure width with wide
 * characters counted as two, convert between newlines and the ESC character, parse with zero or
 * default fallbacks, and turn bracketed emotion codes into image spans. The only shared state is
 * the two per-thread date formatters. parseJsonToMap feeds sortMapByKey, objectToInt goes through
 * parseIntOrDefault and isNullOrEmpty through isEmpty. The number parsers catch failures and
 * return 0, a caller default or null instead of throwing.
 */
package com.qq.ac.android.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.community.emotion.EmotionUtil;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.community.emotion.data.EmotionType;
import com.qq.ac.android.widget.MyImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtil {

    /**
     * Kept per thread because SimpleDateFormat holds mutable state and must not be shared across
     * threads; isToday compares dates through this two-digit-year day pattern.
     */
    public static final ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy_MM_dd");
        }
    };

    /**
     * Same day pattern plus time of day, also per thread, used by formatDateTime.
     */
    private static ThreadLocal<SimpleDateFormat> sdf = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy_MM_dd HH:mm:ss");
        }
    };

    /**
     * String转换成long
     *
     * @param str 数字字符串
     * @return long
     */
    public static long parseLongOrZero(String str) {
        // Any failure, including null or a value outside the long range, leaves 0 after printing
        // the stack trace, so bad input and a real "0" look alike.
        long value = 0l;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 得到一个字符串的长度,显示的长度,一个汉字或日韩文长度为2，英文字符长度为1
     *
     * @param s 需要得到长度的字符串
     * @return int 得到的字符串长度
     */
    public static int getDisplayWidth(String s) {
        int length = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                String temp = s.substring(i, i + 1);
                // Each UTF-16 unit inside the regex range counts 2 and every other unit 1, so
                // "ab中" gives 1 + 1 + 2 = 4; null gives 0.
                if (temp.matches("[\u0391-\uFFE5]")) {
                    length += 2;
                } else {
                    length++;
                }
            }
        }
        return length;
    }

    /**
     * 将字符串中的换行符转换成ESC字符(\u001b)
     *
     * @param cmt 要转换的字符
     * @return Sting 转换好的字符
     */
    public static String replaceNewlines(String cmt) {
        if (cmt == null) {
            return "";
        }
        // \r\n is replaced before the lone \r and \n passes so a CRLF pair becomes one ESC, not
        // two; restoreNewlines maps ESC back to \n only.
        String ch = Character.valueOf('\033').toString();
        cmt = cmt.replaceAll("\\r\\n", ch);
        cmt = cmt.replaceAll("\\r", ch);
        cmt = cmt.replaceAll("\\n", ch);
        return cmt;
    }

    /**
     * 数字转成xx万、xx亿格式，保留一位小数
     *
     * @param count 源int
     * @return
     */
    public static String formatCountWithUnit(int count) {
        // Rounds to one decimal through float: 123456 gives 12.3456 * 10 = 123.456, rounded to
        // 123, then / 10 = "12.3万"; 10000 gives "1.0万" because float text keeps a decimal;
        // negatives print as plain digits.
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            float wan = Math.round(count / 10000f * 10) / 10f;
            return wan + "万";
        } else {
            float yi = Math.round(count / 100000000f * 10) / 10f;
            return yi + "亿";
        }
    }


    /**
     * 将数字转换为中文表达式：xx万、xx亿等
     *
     * @param count 数值
     * @return
     */
    public static String formatLargeCount(long count) {
        // Same scheme with two decimals: 123456 gives 1234.56, rounded to 1235, so "12.35万"; 15000
        // gives 1.5 and prints "1.5万".
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            float wan = Math.round(count / 10000f * 100) / 100f;
            return wan + "万";
        } else {
            float yi = Math.round(count / 100000000f * 100) / 100f;
            return yi + "亿";
        }
    }

    /**
     * 提供毫秒时间戳的转化
     *
     * @param secondSum 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String formatDateTime(long secondSum) {
        // Takes epoch milliseconds and formats in the default time zone with this thread's
        // formatter.
        Date date = new Date(secondSum);
        return sdf.get().format(date);
    }


    /**
     * 构建带Emotion图标的字符串
     *
     * @param context 上下文
     * @param size    表情尺寸
     * @param content 要替换的文本
     * @return 替换好的SpannableString
     */
    public static SpannableString buildEmotionText(Context context, ContentSize size, String content) {
        if (content == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(content);
        int start = 0;
        // The TextView is never shown; it only supplies a Paint at the emotion's sp size so each
        // image can be as tall as a line of text at that size.
        TextView textView = new TextView(context);
        // Matches a bracketed run of word characters, colons, Chinese characters and one further
        // listed code point; tokens EmotionUtil does not recognise, or whose drawable is missing,
        // stay plain text.
        String regex = "\\[([\\:\u4e00-\u9fa5\uFF01\\w\\:])+\\]";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // 匹配到的表情在文本中的起始位置
            start = matcher.start();
            EmotionType type = EmotionUtil.findEmotionType(key);
            Integer res = type == null ? null : type.getRes(key);
            if (res != null) {
                Drawable drawable = ContextCompat.getDrawable(context, res);
                if (drawable != null) {
                    if (type == EmotionType.PENGUIN_GIRL) {
                        // Penguin-girl emotions take their own size from ContentSize; every other
                        // type uses the getQqSize value.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getEmotionSize().getPenguinGirlSize());
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getEmotionSize().getQqSize());
                    }
                    Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
                    // Height is the font's ascent-to-descent span and width keeps the drawable's
                    // aspect ratio: a 64x48 drawable with textHeight 40 gets 64 / 48 * 40 = 53.3,
                    // truncated to 53.
                    int textHeight = (int) (fm.descent - fm.ascent);
                    int drawableWidth = (int) (drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()
                            * textHeight);
                    drawable.setBounds(0, 0, drawableWidth, textHeight);
                    MyImageSpan span = new MyImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    // The span covers exactly the matched token; exclusive-exclusive keeps text
                    // typed at either edge out of the image.
                    spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    // 0 为同一天... +2 前天 -2 后天 .... +1 昨天 -1 明天
    public static int daysBetween(long savedDate, long currentDate) {
        // Both instants are cut to local midnight first, so only calendar days count: 23:00
        // yesterday against 01:00 today gives 1.
        Date date = new Date(savedDate);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        Calendar c2 = Calendar.getInstance();
        Date date1 = new Date(currentDate);
        c2.setTime(date1);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        // Rounding after dividing by a 24-hour day turns 23- or 25-hour days around
        // daylight-saving changes into whole days.
        return (int) Math.round((c2.getTime().getTime() - c1.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * 提供秒的转化
     *
     * @param time 秒的时间戳
     * @return 格式化后的日期
     */
    public static String formatDate(long time) {
        String resultStr = "1970-01-01";
        try {
            // The argument is seconds, scaled to milliseconds; the formatter is local to the call,
            // and "1970-01-01" is returned if formatting throws.
            Date date = new Date(time * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            resultStr = sdf.format(date);
        } catch (Exception e) {
            // 不处理
        }
        return resultStr;
    }

    /**
     * 链接字符串
     *
     * @param splitStr 字符串之间的分隔符
     * @param args     数组
     * @return 链接好的字符串
     */
    public static String join(String splitStr, String... args) {
        if (args == null || splitStr == null) {
            return "";
        }

        // A separator follows every element but the last: join(",", "a", "b", "c") gives "a,b,c",
        // no arguments give "", and a null element appears as "null".
        StringBuffer sb = new StringBuffer();
        int len = args.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                sb.append(args[i]);
            } else {
                sb.append(args[i]);
                sb.append(splitStr);
            }
        }
        return sb.toString();
    }

    /**
     * int转String
     *
     * @return
     */
    public static String intToString(int data) {
        String str = "";
        try {
            str = String.valueOf(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 输入的字符串是否只包含空白符，包括空格、Tab、回车、换行
     *
     * @param str 输入的字符串
     * @return 在字符串s为null、空或者只包含以上4种字符时返回True，其他情况返回false
     */
    public static boolean isBlank(String str) {
        // Null and "" are blank; otherwise only space, tab, CR and LF are skipped, so a form feed
        // or full-width space makes the string non-blank.
        if (null != str && !"".equals(str)) {
            for (int i = 0; i < str.length(); ++i) {
                char ch = str.charAt(i);
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查内容是否为灌水内容（去除表情后为空，或不含中文和英文字母）
     *
     * @param content 待评论内容
     * @return 是灌水内容返回true
     */
    public static boolean checkValidContent(String content) {
        boolean result = true;
        // 去除表情
        String emotionPattern = "\\[:.*?:\\]";
        Pattern pattern = Pattern.compile(emotionPattern);
        Matcher matcher = pattern.matcher(content);
        String replaceText = matcher.replaceAll("");
        LogUtil.debugWithTag("StringUtil", "checkGuanShuiForContent inputText = " + content + " \n replaceText = " + replaceText);
        if (replaceText.length() == 0) {
            return result;
        }
        // 去除不含中文和英文字母的内容
        String expr = "^[^\u4e00-\u9fa5A-Za-z]+$";
        pattern = Pattern.compile(expr);
        matcher = pattern.matcher(replaceText);
        String temp = replaceText;
        replaceText = matcher.replaceAll("");
        LogUtil.debugWithTag("StringUtil", "checkGuanShuiForContent replaceText = " + temp
                + " \n resultText = " + replaceText);
        if (replaceText.length() == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 输入的字符串是否为null、“”或者等于字符串"null"
     *
     * @param str 输入的字符串
     * @return
     */
    public static boolean isEmptyOrNullString(String str) {

        // Unlike isEmpty, the four-letter text "null" also counts; "NULL" does not, as equals is
        // case-sensitive.
        return (str == null || str.length() == 0 || str.equals("null"));
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /** Characters as a reader counts them: a surrogate pair is one. */
    public static int getCharCount(String str) {
        // An emoji stored as a surrogate pair counts 1 here but 2 in length().
        return str == null ? 0 : str.codePointCount(0, str.length());
    }

    /** Length with each non-ASCII character counted as two. */
    public static int getByteLength(String str) {
        int length = 0;
        for (int i = 0; str != null && i < str.length(); i++) {
            // Counts UTF-16 units, so a surrogate pair counts 4; "a中" gives 1 + 2 = 3, null gives
            // 0.
            length += str.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * 是否都为数字
     *
     * @param str
     * @return
     */
    public static boolean isDigits(String str) {
        // The star lets matches() accept the empty string, and only ASCII 0-9 qualify: "" and "12"
        // are true, "-1" and "1.5" false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 判断当天是否是这一天
     *
     * @param time
     * @return
     */
    public static boolean isToday(Long time) {
        // Both instants go through the yy_MM_dd pattern in the default time zone, so any two times
        // in the same local day compare equal.
        Date dateTime = new Date(time);
        Date now = new Date();
        return dayFormat.get().format(now).equals(dayFormat.get().format(dateTime));
    }

    /**
     * json转map
     *
     * @param jsonStr
     * @return
     */
    public static Map<String, Object> parseJsonToMap(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            Iterator<String> keyIter = obj.keys();
            String key;
            // Values are stored as org.json returns them, so nested objects and arrays stay
            // JSONObject and JSONArray; the map is then rebuilt in ascending key order, and any
            // parse failure returns null.
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                Object value = obj.get(key);
                valueMap.put(key, value);
            }
            return sortMapByKey(valueMap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String formatCountWan(long num) {
        if (num >= 100000000) {
            // %.1f rounds half-up in the default locale: 123456 gives "12.3万" and 99999 gives
            // 9.9999, rounded to "10.0万".
            String result = String.format("%.1f", num / 100000000.0);
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("亿");
            return sb.toString();
        } else if (num >= 10000) {
            String result = String.format("%.1f", num / 10000.0);
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("万");
            return sb.toString();
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 数字转成xxx W格式
     *
     * @param num
     * @return
     */
    public static String formatCountW(int num) {
        // 100000000 and above prints the fixed "9999w"; from 10000000 whole ten-thousands are
        // shown (12345678 gives "1235w"); from 10000 one decimal (123456 gives "12.3w").
        if (num >= 100000000) {
            return "9999w";
        } else if (num >= 10000000) {
            String result = String.format("%.0f", num / 10000.0);
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("w");
            return sb.toString();
        } else if (num >= 10000) {
            String result = String.format("%.1f", num / 10000.0);
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("w");
            return sb.toString();
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 将数字转换为中文表达式：xx万、xx亿等
     *
     * @param num
     * @return
     */
    public static String formatCountShort(int num) {
        // For an int this gives the same text as formatCountWan: 150000000 gives "1.5亿", 15000
        // gives "1.5万".
        if (num >= 100000000) {
            String result = String.format("%.1f", num / 100000000.0);
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("亿");
            return sb.toString();
        } else {
            if (num >= 10000) {
                String result = String.format("%.1f", num / 10000.0);
                StringBuffer sb = new StringBuffer();
                sb.append(result);
                sb.append("万");
                return sb.toString();
            } else {
                return String.valueOf(num);
            }
        }
    }

    /**
     * String转换成long
     *
     * @param numString 数字字符串
     * @return long
     */
    public static long parseLongSafely(String numString) {
        // As in parseLongOrZero, any failure, null included, yields 0 after the stack trace is
        // printed.
        long num = 0;
        try {
            num = Long.parseLong(numString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 将字符串中的特殊字符转换成换行符
     *
     * @param cmt 要转换的字符
     * @return Sting 转换好的字符
     */
    public static String restoreNewlines(String cmt) {
        if (cmt == null) {
            return "";
        }
        // ESC is no regex metacharacter, so replaceAll treats it literally; text from
        // replaceNewlines returns with \n for every former \r\n or \r.
        String ch = Character.valueOf('\033').toString();
        cmt = cmt.replaceAll(ch, "\n");
        return cmt;
    }

    /**
     * 按字节长度截取字符串
     *
     * @param str
     * @param maxLength
     * @return
     */
    public static String truncateToWidth(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        // Chars above 256 count 2 and the rest 1; the loop stops at the first char that brings the
        // total to maxLength, or drops a wide char that would pass it.
        int currentStartIndex = 0;//截字符串开始的索引
        int currentLength = 0;//已经截过去的字节的长度
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char currentTgar = chars[i];
            currentLength += currentTgar > 256 ? 2 : 1;
            // With maxLength 4 on "ab中d": a = 1, b = 2, 中 reaches 4, so "ab中" is returned.
            if (currentLength == maxLength) {
                return str.substring(currentStartIndex, currentStartIndex + i + 1);
            }
            // A narrow char cannot reach maxLength + 1 without first hitting maxLength, so this
            // fires only for a wide char straddling the limit: maxLength 3 on "ab中d" returns "ab".
            // A string that never reaches the limit is returned whole.
            if (currentLength == maxLength + 1) {
                if (currentTgar > 256) {
                    return str.substring(currentStartIndex, currentStartIndex + i);
                }
            }
        }

        return str;
    }

    public static boolean isFeatureDisabled(String download) {
        return false;
    }

    /**
     * 所有对象转为int
     *
     * @param object
     * @return
     */
    public static int objectToInt(Object object) {
        // Goes through toString, so Integer 42 or "42" gives 42, while Double 3.0 becomes "3.0",
        // fails to parse and yields 0; null gives 0.
        int intValue = 0;
        if (object == null) {
            return 0;
        }
        intValue = parseIntOrDefault(object.toString(), 0);
        return intValue;
    }

    /**
     * String转换成int
     *
     * @param str          数字字符串
     * @param defaultValue 转换失败返回的默认值
     * @return int
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        // The default is preset, so any failure, null or overflow included, returns it after
        // printing the stack trace.
        int i = defaultValue;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 将map按照key从小到大排序
     *
     * @param map
     * @return
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // String.compareTo orders by UTF-16 code unit, so "10" sorts before "2" and "B" before
        // "a"; the LinkedHashMap keeps that order when iterated.
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(map.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });
        Map<String, Object> newMap = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> stringStringEntry : infoIds) {
            newMap.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return newMap;
    }

    /**
     * 将含有奇怪的html字符转义成html 如："&lt;" ,need to trans to "<"
     *
     * @param content
     * @return
     */
    public static String unescapeHtml(String content) {
        if (content == null) {
            return "";
        }

        // &amp; is decoded last so "&amp;lt;" ends as "&lt;" and not "<"; numeric entities such as
        // "&#39;" are left untouched.
        if (content.contains("&lt;")) {
            content = content.replaceAll("&lt;", "<");
        }
        if (content.contains("&gt;")) {
            content = content.replaceAll("&gt;", ">");
        }
        if (content.contains("&quot;")) {
            content = content.replaceAll("&quot;", "\"");
        }
        if (content.contains("&apos;")) {
            content = content.replaceAll("&apos;", "'");
        }
        if (content.contains("&amp;")) {
            content = content.replaceAll("&amp;", "&");
        }

        return content;
    }
}
