/*
 * Holds one guessing event. Gson fills the public fields from the JSON keys named in
 * @SerializedName, along with a nested GearConfig and a map of Option entries. Instances can also
 * be filled through the field-setting constructors or the setters. Those constructors accept an
 * imgUrl array but do not store it, and they take isEnd as an int flag that becomes a boolean.
 * addOption builds the options map on demand for code that creates a guess by hand.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class GuessBean {
    @SerializedName("guess_id")
    public String guessId;
    @SerializedName("guess_title")
    public String guessTitle;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("guess_content")
    public String desc;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("draw_time")
    public long drawTime;
    @SerializedName("gear_config")
    public GearConfig config;
    @SerializedName("is_end")
    public boolean isEnd;
    @SerializedName("topic_url")
    public String moreUrl;
    @SerializedName("redirectUrl")
    public String guessWebUrl;

    public Map<String, Option> options;

    /**
     * Creates the map on first use, then stores a new Option under the fixed key "A". A second
     * call replaces the first, so this method keeps at most that one entry. The link goes into
     * choose, and the ratio becomes text by string concatenation: 1.5f becomes "1.5" and 2f
     * becomes "2.0".
     */
    public void addOption(String link, float ratio) {
        if (null == options) {
            options = new HashMap<>();
        }
        options.put("A", new Option(link, ratio + ""));
    }

    /**
     * Gear settings read from the gear_config object, with all four values kept as strings. The
     * JSON key default maps to defaultOption because default is a Java keyword and cannot be a
     * field name.
     */
    public static class GearConfig {
        public String option;
        public String from;
        public String to;
        @SerializedName("default")
        public String defaultOption;

        public String getDefaultOption() {
            return defaultOption;
        }

        public String getFrom() {
            return from;
        }

        public String getOption() {
            return option;
        }

        public String getTo() {
            return to;
        }
    }

    /**
     * Any nonzero isEnd, such as 1 or -1, marks the guess as ended, and 0 leaves it open.
     * startTime, drawTime, config and both URLs stay at their defaults.
     */
    public GuessBean(String guessId, String guessTitle, String coverUrl, String desc, long endTime, int isEnd, String[] imgUrl, Map<String, Option> options) {
        this.guessId = guessId;
        this.guessTitle = guessTitle;
        this.isEnd = isEnd != 0;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.endTime = endTime;
        this.options = options;
    }


    /**
     * One answer choice. Its text comes from the JSON key desc into choose. The two-argument
     * constructor sets only choose and odds, so probability stays null and state and joinNum stay
     * 0.
     */
    public static class Option {
        @SerializedName("desc")
        public String choose;
        public String odds;
        public String probability;
        public int state;
        public int joinNum;

        public Option(String choose, String odds) {
            this.choose = choose;
            this.odds = odds;
        }

        public String getChoose() {
            return choose;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public String getOdds() {
            return odds;
        }

        public String getProbability() {
            return probability;
        }


    }

    public GearConfig getConfig() {
        return config;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGuessId() {
        return guessId;
    }

    public String getGuessTitle() {
        return guessTitle;
    }

    public String getGuessWebUrl() {
        return guessWebUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    /**
     * Returns the stored map itself, so changes made through it also change this bean.
     */
    public Map<String, Option> getOption() {
        return options;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEnd() {
        return isEnd;
    }


    public void setConfig(GearConfig config) {
        this.config = config;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGuessId(String guessId) {
        this.guessId = guessId;
    }

    public void setGuessTitle(String guessTitle) {
        this.guessTitle = guessTitle;
    }

    public void setGuessWebUrl(String guessWebUrl) {
        this.guessWebUrl = guessWebUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setOption(Map<String, Option> options) {
        this.options = options;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * Leaves every field at its Java default. Gson can use this no-argument constructor when it
     * creates instances.
     */
    public GuessBean() {
    }

    /**
     * Same as the eight-argument constructor, but options stays null until setOption or addOption
     * fills it.
     */
    public GuessBean(String guessId, String guessTitle, String coverUrl, String desc, long endTime, int isEnd, String[] imgUrl) {
        this.guessId = guessId;
        this.guessTitle = guessTitle;
        this.isEnd = isEnd != 0;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.endTime = endTime;
    }
}
