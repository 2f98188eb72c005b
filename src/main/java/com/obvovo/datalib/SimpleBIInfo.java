/*
 * Builds one tracking event from values gathered by the fluent Creator and passes it to
 * BiDataUtils.saveBIInfo on submit(). The private constructor copies each collected value into a
 * new ExtraBean, turning the integer fields into strings, and fills the placeholders in rese8
 * before storing the bean as extra. The overridden accessors read and write the event type, time
 * and extra held by BIInfo.
 */
package com.obvovo.datalib;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * 埋点实体
 *
 */
public class SimpleBIInfo extends BIInfo {

    /**
     * These are plain literals, and field initializers run before the constructor body, so both
     * markers are set when rese8 is filled.
     */
    private String replaceSign1 = "xxx";//替换前面xxx需要替换内容
    private String replaceSign2 = "n";//替换后面n需要替换内容

    private SimpleBIInfo(Creator creator) {
        this.eventType = creator.eventType;
        this.opTime=creator.opTime;

        ExtraBean extra = new ExtraBean();
        extra.page = creator.page;
        // index and topicIndex are boxed and checked here, so they stay null in the bean unless
        // their setters were called.
        if (creator.index != null) {
            extra.index = ObjectUtils.object2String(creator.index);
        }
        extra.gameId = creator.gameId;
        extra.reason = creator.reason;
        extra.definition = creator.definition;
        extra.network = creator.network;
        if (creator.topicIndex != null) {
            extra.topicIndex = ObjectUtils.object2String(creator.topicIndex);
        }
        extra.pageName = creator.pageName;
        extra.topicName = creator.topicName;
        extra.labelName = creator.labelName;
        extra.keyword = creator.keyword;
        extra.rese1 = creator.rese1;
        extra.rese2 = creator.rese2;
        extra.rese3 = creator.rese3;
        extra.rese4 = creator.rese4;
        extra.rese5 = creator.rese5;
        extra.rese6 = creator.rese6;
        extra.rese7 = creator.rese7;
        extra.rese8 = creator.rese8;
        extra.rese9 = creator.rese9;
        extra.rese10 = creator.rese10;
        extra.rese11 = creator.rese11;
        extra.rese12 = creator.rese12;
        extra.rese13 = creator.rese13;
        extra.rese14 = creator.rese14;
        extra.rese15 = creator.rese15;
        extra.rese16 = creator.rese16;
        extra.rese17 = creator.rese17;
        extra.rese18 = creator.rese18;
        extra.rese19 = creator.rese19;
        extra.rese20 = creator.rese20;
        extra.rese21 = creator.rese21;
        extra.rese23=creator.rese23;
        // Unlike index and topicIndex, this goes to object2String even when rese22() was never
        // called and the field is null.
        extra.rese22 = ObjectUtils.object2String(creator.rese22);

        extra.rese25=creator.rese25;

        // Placeholders are filled only for a non-empty rese8; a null or empty rese8 is copied as
        // it is.
        if (!TextUtils.isEmpty(extra.rese8)) {
            if (creator.xxx != null) {
                // Values fill the xxx markers from left to right: each non-empty entry replaces
                // the first remaining marker, and empty or null entries are skipped without using
                // one. The loop stops at the first non-empty entry that finds no marker left.
                // Example: "a_xxx_b_xxx" with replaceXXX("p", "", "q", "r") gives "a_p_b_q", and
                // "r" is dropped.
                for (int i = 0; i < creator.xxx.length; i++) {
                    String xxx = creator.xxx[i];
                    if (!TextUtils.isEmpty(xxx)) {
                        if (extra.rese8.contains(replaceSign1)) {
                            // replaceFirst reads its second argument as a regex replacement, so
                            // quoteReplacement keeps any $ or backslash in the value literal.
                            extra.rese8 = extra.rese8.replaceFirst(replaceSign1, Matcher.quoteReplacement(xxx));
                        } else {
                            break;
                        }
                    }
                }
            }
            if (creator.n != null) {
                // String.replace swaps every letter n in the whole text, including ones inside
                // words and inside the values inserted above. Example: "tab_xxx_pos_n" with
                // replaceXXX("home") and replaceN(2) becomes "tab_home_pos_3".
                extra.rese8 = extra.rese8.replace(replaceSign2, ObjectUtils.object2String(creator.n));
            }
        }
        this.extra = extra;
    }



    /**
     * Fluent builder: each setter stores its value and returns this so calls chain, and submit()
     * ends the chain; fields that are never set stay null.
     */
    public static class Creator {
        private String eventType;
        private String pageName;
        private String opTime;
        private String page;
        private Integer index;
        private String gameId;
        private String reason;
        private String definition;
        private String network;
        private Integer topicIndex;
        private String topicName;
        private String labelName;
        private String keyword;
        private String rese1;
        private String rese2;
        private String rese3;
        private String rese4;
        private String rese5;
        private String rese6;
        private String rese7;
        private String rese8;
        private String rese9;
        private String rese10;
        private String rese11;
        private String rese12;
        private String rese13;
        private String rese14;
        private String rese15;
        private String rese16;
        private String rese17;
        private String rese18;
        private String rese19;
        private String rese20;
        private String rese21;
        private String rese23;
        private String rese25;

        /**
         * rese22 and n are boxed so that null marks a value never set, and the constructor fills n
         * only when it is not null.
         */
        private Integer rese22;
        private String[] xxx;
        private Integer n;

        public Creator(String eventType, String pageName) {
            this.eventType = eventType;
            this.pageName = pageName;
            // The time is taken once, when the Creator is built, as 14 digits of date and time
            // plus a dot and three millisecond digits, in the default time zone; opTime(String)
            // replaces it.
            opTime= new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis()));

        }

        public Creator page(String page) {
            this.page = page;
            return this;
        }

        /**
         * Example: index(0) stores 1 and index(4) stores 5, and the bean later gets the string
         * form.
         */
        public Creator index(int index) {
            //0 为第一个，定义上则为1
            this.index = index + 1;
            return this;
        }

        public Creator gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Creator reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Creator definition(String definition) {
            this.definition = definition;
            return this;
        }

        public Creator network(String network) {
            this.network = network;
            return this;
        }

        /**
         * This is the same shift as in index(), so topicIndex(2) stores 3.
         */
        public Creator topicIndex(int topicIndex) {
            //0 为第一个，定义上则为1
            this.topicIndex = topicIndex + 1;
            return this;
        }

        public Creator topicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public Creator labelName(String labelName) {
            this.labelName = labelName;
            return this;
        }

        public Creator keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Creator rese1(String rese1) {
            this.rese1 = rese1;
            return this;
        }

        public Creator rese2(String rese2) {
            this.rese2 = rese2;
            return this;
        }

        public Creator rese3(String rese3) {
            this.rese3 = rese3;
            return this;
        }

        public Creator rese4(String rese4) {
            this.rese4 = rese4;
            return this;
        }

        public Creator rese5(String rese5) {
            this.rese5 = rese5;
            return this;
        }

        public Creator rese6(String rese6) {
            this.rese6 = rese6;
            return this;
        }

        public Creator rese7(String rese7) {
            this.rese7 = rese7;
            return this;
        }

        public Creator rese8(String rese8) {
            this.rese8 = rese8;
            return this;
        }

        public Creator rese9(String rese9) {
            this.rese9 = rese9;
            return this;
        }

        public Creator rese10(String rese10) {
            this.rese10 = rese10;
            return this;
        }

        public Creator rese11(String rese11) {
            this.rese11 = rese11;
            return this;
        }

        public Creator rese12(String rese12) {
            this.rese12 = rese12;
            return this;
        }

        public Creator rese13(String rese13) {
            this.rese13 = rese13;
            return this;
        }

        public Creator rese14(String rese14) {
            this.rese14 = rese14;
            return this;
        }

        public Creator rese15(String rese15) {
            this.rese15 = rese15;
            return this;
        }

        public Creator rese16(String rese16) {
            this.rese16 = rese16;
            return this;
        }

        public Creator rese17(String rese17) {
            this.rese17 = rese17;
            return this;
        }

        public Creator rese18(String rese18) {
            this.rese18 = rese18;
            return this;
        }

        public Creator rese19(String rese19) {
            this.rese19 = rese19;
            return this;
        }

        public Creator rese20(String rese20) {
            this.rese20 = rese20;
            return this;
        }

        public Creator rese21(String rese21) {
            this.rese21 = rese21;
            return this;
        }

        public Creator rese22(int rese22) {
            this.rese22 = rese22;
            return this;
        }

        public Creator rese23(String rese23) {
            this.rese23 = rese23;
            return this;
        }

        public Creator rese25(String rese25) {
            this.rese25 = rese25;
            return this;
        }

        /**
         * The varargs array is kept as passed, and the rese8 marker loop uses its entries in
         * order.
         */
        public Creator replaceXXX(String... xxx) {
            this.xxx = xxx;
            return this;
        }

        public Creator replaceN(int n) {
            //0 为第一个，定义上则为1
            this.n = n + 1;
            return this;
        }

        public Creator opTime(String str) {
            this.opTime = str;
            return this;
        }

        /**
         * Each call builds and saves a new event from the current values, so one Creator can be
         * submitted more than once, always with the same opTime.
         */
        public void submit() {
            BiDataUtils.getInstance().saveBIInfo(new SimpleBIInfo(this));
        }
    }

    /**
     * The overrides below read and write the fields inherited from BIInfo with no copying or
     * checks.
     */
    @Override
    public String getOpTime() {
        return opTime;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public ExtraBean getExtra() {
        return extra;
    }

    @Override
    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
