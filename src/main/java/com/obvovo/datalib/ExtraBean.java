/*
 * Carries optional detail fields for an analytics event (page, position, game, reason, definition,
 * network, topic, label, keyword) plus numbered slots rese1 to rese25, and can be written to a
 * Parcel or serialised. writeToParcel and the Parcel constructor list every field in the same
 * order. If a field is added, removed or moved in one, the other must change too, or every later
 * field shifts. There is no rese24, and rese9 to rese25 have no accessors; they are set directly
 * as public fields.
 */
package com.obvovo.datalib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialisation derives one from the class shape, and any
 * change to the fields stops older serialised data from being read back.
 */
public class ExtraBean implements Parcelable, Serializable {
    public String pageName;
    public String page;

    public String getRese1() {
        return rese1;
    }

    public void setRese1(String rese1) {
        this.rese1 = rese1;
    }

    /**
     * Every field starts as null, and a null passed to writeString comes back as null from
     * readString.
     */
    public String index;
    public String gameId;
    public String reason;
    public String definition;
    public String network;
    public String topicName;
    public String topicIndex;
    public String labelName;
    public String keyword;
    public String rese1;
    public String rese2;
    public String rese3;
    public String rese4;
    public String rese5;
    public String rese6;
    public String rese7;
    public String rese8;
    public String rese9;
    public String rese10;
    public String rese11;
    public String rese12;
    public String rese13;
    public String rese14;
    public String rese15;
    public String rese16;
    public String rese17;
    public String rese18;
    public String rese19;
    public String rese20;
    public String rese21;
    public String rese22;
    public String rese23;
    public String rese25;


    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public ExtraBean() {
    }

    public String getPageName() {
        return pageName;
    }

    public String getPage() {
        return page;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getIndex() {
        return index;
    }

    public String getGameId() {
        return gameId;
    }

    public String getReason() {
        return reason;
    }

    public String getDefinition() {
        return definition;
    }

    public String getNetwork() {
        return network;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(String topicIndex) {
        this.topicIndex = topicIndex;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRese2() {
        return rese2;
    }

    public void setRese2(String rese2) {
        this.rese2 = rese2;
    }

    public String getRese3() {
        return rese3;
    }

    public void setRese3(String rese3) {
        this.rese3 = rese3;
    }

    public String getRese4() {
        return rese4;
    }

    public void setRese4(String rese4) {
        this.rese4 = rese4;
    }

    public String getRese5() {
        return rese5;
    }

    public void setRese5(String rese5) {
        this.rese5 = rese5;
    }

    public String getRese6() {
        return rese6;
    }

    public void setRese6(String rese6) {
        this.rese6 = rese6;
    }

    public String getRese7() {
        return rese7;
    }

    public void setRese7(String rese7) {
        this.rese7 = rese7;
    }

    public String getRese8() {
        return rese8;
    }

    public void setRese8(String rese8) {
        this.rese8 = rese8;
    }

    /**
     * The platform calls createFromParcel when unparcelling, for example through BIInfo's
     * readParcelable, which passes ExtraBean's class loader.
     */
    public static final Creator<ExtraBean> CREATOR = new Creator<ExtraBean>() {
        @Override
        public ExtraBean createFromParcel(Parcel source) {
            return new ExtraBean(source);
        }

        @Override
        public ExtraBean[] newArray(int size) {
            return new ExtraBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only strings are written, so flags is unused. The order follows the declarations except that
     * topicIndex comes before topicName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageName);
        dest.writeString(page);
        dest.writeString(index);
        dest.writeString(gameId);
        dest.writeString(reason);
        dest.writeString(definition);
        dest.writeString(network);
        // topicIndex is written before topicName, the reverse of the declaration order; the
        // constructor reads them the same way, so the two must stay swapped together.
        dest.writeString(topicIndex);
        dest.writeString(topicName);
        dest.writeString(labelName);
        dest.writeString(keyword);
        dest.writeString(rese1);
        dest.writeString(rese2);
        dest.writeString(rese3);
        dest.writeString(rese4);
        dest.writeString(rese5);
        dest.writeString(rese6);
        dest.writeString(rese7);
        dest.writeString(rese8);
        dest.writeString(rese9);
        dest.writeString(rese10);
        dest.writeString(rese11);
        dest.writeString(rese12);
        dest.writeString(rese13);
        dest.writeString(rese14);
        dest.writeString(rese15);
        dest.writeString(rese16);
        dest.writeString(rese17);
        dest.writeString(rese18);
        dest.writeString(rese19);
        dest.writeString(rese20);
        dest.writeString(rese21);
        dest.writeString(rese22);
        dest.writeString(rese23);
        dest.writeString(rese25);
    }

    /**
     * Reads fields back in exactly the write order. A Parcel written with a different field list
     * would misplace every string after the first difference, with no error raised.
     */
    protected ExtraBean(Parcel in) {
        pageName = in.readString();
        page = in.readString();
        index = in.readString();
        gameId = in.readString();
        reason = in.readString();
        definition = in.readString();
        network = in.readString();
        topicIndex = in.readString();
        topicName = in.readString();
        labelName = in.readString();
        keyword = in.readString();
        rese1 = in.readString();
        rese2 = in.readString();
        rese3 = in.readString();
        rese4 = in.readString();
        rese5 = in.readString();
        rese6 = in.readString();
        rese7 = in.readString();
        rese8 = in.readString();
        rese9 = in.readString();
        rese10 = in.readString();
        rese11 = in.readString();
        rese12 = in.readString();
        rese13 = in.readString();
        rese14 = in.readString();
        rese15 = in.readString();
        rese16 = in.readString();
        rese17 = in.readString();
        rese18 = in.readString();
        rese19 = in.readString();
        rese20 = in.readString();
        rese21 = in.readString();
        rese22 = in.readString();
        rese23 = in.readString();
        rese25 = in.readString();
    }

}
