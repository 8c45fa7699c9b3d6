/*
 * Maps emotion keys to drawable resources and groups an emotion set's keys into fixed-size pages
 * for display. A static initializer fills the shared EmotionType constants through put, so
 * anything these methods read from a type through getRes or getMap comes from those registrations.
 * findEmotionType picks a set from a key's prefix, and getEmotionResId then resolves the key
 * inside that set. buildEmotionPages walks one set's keys and cuts them into pages of col times
 * row items. The two-column string tables at the top are public and are not read by any method
 * here.
 */
package com.qq.ac.android.community.emotion;

import android.content.Context;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.data.EmotionPage;
import com.qq.ac.android.community.emotion.data.EmotionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members: lookup tables, a one-time registration block and stateless helpers,
 * so nothing here needs an instance.
 */
public class EmotionUtil {
    /**
     * Table of 33 rows, each a pair of strings; the entries are public and mutable, so a change
     * made by one caller is seen by every other.
     */
    public static String[][] emojiCodesPrimary = new String[][]{
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""}
    };

    /**
     * Second pair table, 21 rows, laid out the same way as the primary table.
     */
    public static String[][] emojiCodesSecondary = new String[][]{
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},

    };

    /**
     * Third pair table, 25 rows.
     */
    public static String[][] emojiCodesTertiary = new String[][]{
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
        };

    /**
     * Fourth pair table, 20 rows.
     */
    public static String[][] emojiCodesQuaternary = new String[][]{
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
    };

    /**
     * Fifth pair table, 15 rows.
     */
    public static String[][] emojiCodesQuinary = new String[][]{
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
    };

    /**
     * Sixth and longest pair table, 57 rows.
     */
    public static String[][] emojiCodesSenary = new String[][]{
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
            {"",""},
    };

    static {

        // The static block runs once, when EmotionUtil is first initialized, and is the only place
        // in this class that registers keys; code that reads an EmotionType before this class has
        // loaded sees none of these entries. Each put pairs a key with a drawable id on the shared
        // constant, and the order of the calls is the order keys are offered to whatever map put
        // stores them in.
        EmotionType fatGirl = EmotionType.FAT_GIRL;
        fatGirl.put("", R.drawable.g000);
        fatGirl.put("", R.drawable.g001);
        fatGirl.put("", R.drawable.g002);
        fatGirl.put("", R.drawable.g003);
        fatGirl.put("", R.drawable.g004);
        fatGirl.put("", R.drawable.g005);
        fatGirl.put("", R.drawable.g006);
        fatGirl.put("", R.drawable.g007);

        EmotionType logo = EmotionType.LOGO;
        logo.put("", R.drawable.l001);
        logo.put("", R.drawable.l002);
        logo.put("", R.drawable.l003);
        logo.put("", R.drawable.l004);
        logo.put("", R.drawable.l005);
        logo.put("", R.drawable.l006);
        logo.put("", R.drawable.l007);
        logo.put("", R.drawable.l008);

        EmotionType black = EmotionType.BLACK;
        black.put("", R.drawable.b001);
        black.put("", R.drawable.b002);
        black.put("", R.drawable.b003);
        black.put("", R.drawable.b004);
        black.put("", R.drawable.b005);
        black.put("", R.drawable.b006);
        black.put("", R.drawable.b007);
        black.put("", R.drawable.b008);
        black.put("", R.drawable.b009);
        black.put("", R.drawable.b010);
        black.put("", R.drawable.b011);
        black.put("", R.drawable.b012);
        black.put("", R.drawable.b013);
        black.put("", R.drawable.b014);
        black.put("", R.drawable.b015);
        black.put("", R.drawable.b016);
        black.put("", R.drawable.b017);
        black.put("", R.drawable.b018);
        black.put("", R.drawable.b019);
        black.put("", R.drawable.b020);
        black.put("", R.drawable.b021);
        black.put("", R.drawable.b022);
        black.put("", R.drawable.b023);
        black.put("", R.drawable.b024);


        // This set uses the b2-numbered drawables, a range kept apart from the b-numbered ones
        // registered for BLACK just above.
        EmotionType penguinGirl = EmotionType.PENGUIN_GIRL;
        penguinGirl.put("", R.drawable.b2001);
        penguinGirl.put("", R.drawable.b2002);
        penguinGirl.put("", R.drawable.b2003);
        penguinGirl.put("", R.drawable.b2004);
        penguinGirl.put("", R.drawable.b2005);
        penguinGirl.put("", R.drawable.b2006);
        penguinGirl.put("", R.drawable.b2007);
        penguinGirl.put("", R.drawable.b2008);
        penguinGirl.put("", R.drawable.b2009);
        penguinGirl.put("", R.drawable.b2010);
        penguinGirl.put("", R.drawable.b2011);
        penguinGirl.put("", R.drawable.b2012);
        penguinGirl.put("", R.drawable.b2013);
        penguinGirl.put("", R.drawable.b2014);
        penguinGirl.put("", R.drawable.b2015);
        penguinGirl.put("", R.drawable.b2016);
        penguinGirl.put("", R.drawable.b2017);
        penguinGirl.put("", R.drawable.b2018);
        penguinGirl.put("", R.drawable.b2019);
        penguinGirl.put("", R.drawable.b2020);
        penguinGirl.put("", R.drawable.b2021);
        penguinGirl.put("", R.drawable.b2022);
        penguinGirl.put("", R.drawable.b2023);
        penguinGirl.put("", R.drawable.b2024);
        penguinGirl.put("", R.drawable.b2025);
        penguinGirl.put("", R.drawable.b2026);
        penguinGirl.put("", R.drawable.b2027);
        penguinGirl.put("", R.drawable.b2028);
        penguinGirl.put("", R.drawable.b2029);
        penguinGirl.put("", R.drawable.b2030);

        EmotionType spirit = EmotionType.SPIRIT;
        spirit.put("", R.drawable.s000);
        spirit.put("", R.drawable.s001);
        spirit.put("", R.drawable.s002);
        spirit.put("", R.drawable.s003);
        spirit.put("", R.drawable.s004);
        spirit.put("", R.drawable.s005);
        spirit.put("", R.drawable.s006);
        spirit.put("", R.drawable.s007);

        EmotionType qNiang = EmotionType.Q_NIANG;
        qNiang.put("", R.drawable.q000);
        qNiang.put("", R.drawable.q001);
        qNiang.put("", R.drawable.q002);
        qNiang.put("", R.drawable.q003);
        qNiang.put("", R.drawable.q004);
        qNiang.put("", R.drawable.q005);
        qNiang.put("", R.drawable.q006);
        qNiang.put("", R.drawable.q007);

        // The largest set: 90 put calls covering drawables f000 through f089.
        EmotionType qq = EmotionType.QQ;
        qq.put("", R.drawable.f000);
        qq.put("", R.drawable.f001);
        qq.put("", R.drawable.f002);
        qq.put("", R.drawable.f003);
        qq.put("", R.drawable.f004);
        qq.put("", R.drawable.f005);
        qq.put("", R.drawable.f006);
        qq.put("", R.drawable.f007);
        qq.put("", R.drawable.f008);
        qq.put("", R.drawable.f009);
        qq.put("", R.drawable.f010);
        qq.put("", R.drawable.f011);
        qq.put("", R.drawable.f012);
        qq.put("", R.drawable.f013);
        qq.put("", R.drawable.f014);
        qq.put("", R.drawable.f015);
        qq.put("", R.drawable.f016);
        qq.put("", R.drawable.f017);
        qq.put("", R.drawable.f018);
        qq.put("", R.drawable.f019);
        qq.put("", R.drawable.f020);
        qq.put("", R.drawable.f021);
        qq.put("", R.drawable.f022);
        qq.put("", R.drawable.f023);
        qq.put("", R.drawable.f024);
        qq.put("", R.drawable.f025);
        qq.put("", R.drawable.f026);
        qq.put("", R.drawable.f027);
        qq.put("", R.drawable.f028);
        qq.put("", R.drawable.f029);
        qq.put("", R.drawable.f030);
        qq.put("", R.drawable.f031);
        qq.put("", R.drawable.f032);
        qq.put("", R.drawable.f033);
        qq.put("", R.drawable.f034);
        qq.put("", R.drawable.f035);
        qq.put("", R.drawable.f036);
        qq.put("", R.drawable.f037);
        qq.put("", R.drawable.f038);
        qq.put("", R.drawable.f039);
        qq.put("", R.drawable.f040);
        qq.put("", R.drawable.f041);
        qq.put("", R.drawable.f042);
        qq.put("", R.drawable.f043);
        qq.put("", R.drawable.f044);
        qq.put("", R.drawable.f045);
        qq.put("", R.drawable.f046);
        qq.put("", R.drawable.f047);
        qq.put("", R.drawable.f048);
        qq.put("", R.drawable.f049);
        qq.put("", R.drawable.f050);
        qq.put("", R.drawable.f051);
        qq.put("", R.drawable.f052);
        qq.put("", R.drawable.f053);
        qq.put("", R.drawable.f054);
        qq.put("", R.drawable.f055);
        qq.put("", R.drawable.f056);
        qq.put("", R.drawable.f057);
        qq.put("", R.drawable.f058);
        qq.put("", R.drawable.f059);
        qq.put("", R.drawable.f060);
        qq.put("", R.drawable.f061);
        qq.put("", R.drawable.f062);
        qq.put("", R.drawable.f063);
        qq.put("", R.drawable.f064);
        qq.put("", R.drawable.f065);
        qq.put("", R.drawable.f066);
        qq.put("", R.drawable.f067);
        qq.put("", R.drawable.f068);
        qq.put("", R.drawable.f069);
        qq.put("", R.drawable.f070);
        qq.put("", R.drawable.f071);
        qq.put("", R.drawable.f072);
        qq.put("", R.drawable.f073);
        qq.put("", R.drawable.f074);
        qq.put("", R.drawable.f075);
        qq.put("", R.drawable.f076);
        qq.put("", R.drawable.f077);
        qq.put("", R.drawable.f078);
        qq.put("", R.drawable.f079);
        qq.put("", R.drawable.f080);
        qq.put("", R.drawable.f081);
        qq.put("", R.drawable.f082);
        qq.put("", R.drawable.f083);
        qq.put("", R.drawable.f084);
        qq.put("", R.drawable.f085);
        qq.put("", R.drawable.f086);
        qq.put("", R.drawable.f087);
        qq.put("", R.drawable.f088);
        qq.put("", R.drawable.f089);

    }


    /**
     * Returns the emotion set whose prefix the key starts with, or null when no prefix matches. A
     * null str throws NullPointerException at the first startsWith call.
     */
    public static EmotionType findEmotionType(String str) {
        ComicApplication.getInstance();

        // The checks run in a fixed order, QQ, FAT_GIRL, SPIRIT, Q_NIANG, LOGO, BLACK,
        // PENGUIN_GIRL, and the first match wins. If one set's prefix is itself a prefix of
        // another's, reordering these blocks changes which set such a key resolves to.
        if (str.startsWith("")) {
            return EmotionType.QQ;
        }

        if (str.startsWith("")) {
            return EmotionType.FAT_GIRL;
        }

        if (str.startsWith("")) {
            return EmotionType.SPIRIT;
        }

        if (str.startsWith("")) {
            return EmotionType.Q_NIANG;
        }

        if (str.startsWith("")) {
            return EmotionType.LOGO;
        }

        if (str.startsWith("")) {
            return EmotionType.BLACK;
        }

        if (str.startsWith("")) {
            return EmotionType.PENGUIN_GIRL;
        }

        // Callers must handle null here before passing the result on as an EmotionType, for
        // example to getEmotionResId, which would otherwise throw.
        return null;
    }


    /**
     * Drops the first three and the last two characters of the tag. For example, "abcdefg" has
     * length 7, so substring(3, 5) gives "de". A tag of exactly five characters yields an empty
     * string, one shorter than five throws StringIndexOutOfBoundsException, and a null tag throws
     * NullPointerException.
     */
    public static String stripEmotionTag(String tag) {
        return tag.substring(3, tag.length() - 2);
    }

    /**
     * Resolves a key to its drawable id inside the given set, turning an unregistered key into -1
     * so callers compare against a plain int instead of unboxing a possibly null Integer. A null
     * type throws NullPointerException.
     */
    public static int getEmotionResId(String key, EmotionType type) {
        Integer res = type.getRes(key);
        // Without this check, returning res would auto-unbox null and throw NullPointerException
        // for any key the static block never registered.
        if (res == null) {
            return -1;
        }
        return res;
    }

    /**
     * Splits the set's keys into pages holding at most col times row keys each. The list always
     * has at least one page, so a set with no keys still returns one empty page. The context
     * parameter is not used in the method body.
     */
    public static List<EmotionPage> buildEmotionPages(Context context, EmotionType emotionType, int col, int row) {
        List<EmotionPage> pages = new ArrayList<EmotionPage>();
        // The first page is created and added before the loop, so the loop only has to open a new
        // page when the current one is full, never when the list is empty.
        EmotionPage page = new EmotionPage(emotionType, 0, col);
        pages.add(page);

        // For example, with col 7 and row 3, each page takes 21 keys. A set of 50 keys then gives
        // pages of 21, 21 and 8.
        int maxItemCount = col * row;
        // Keys come in whatever order the map's key set iterates, so the order within and across
        // pages follows the map returned by getMap rather than the order of the put calls, unless
        // that map keeps insertion order.
        for (String key : emotionType.getMap().keySet()) {
            // The full check runs before each add, so a new page is opened only when there is a
            // key left to put on it. As a result, a set whose key count is an exact multiple of
            // col times row never ends with an empty trailing page.
            if (page.getItemCount() >= maxItemCount) {
                page = new EmotionPage(emotionType, page.getColumns() + 1, col);
                pages.add(page);
            }
            // The key is added to whichever page is current, the one just created when the
            // previous page filled up.
            page.getItems().add(key);
        }
        return pages;
    }
}
