/*
 * Holds one push message as a Parcelable bean with text fields, a Flags value for sound, vibration
 * and light, an int mode and a track string. writeToParcel and readFromParcel move the ten fields
 * in one fixed order, and CREATOR rebuilds a message by calling readFromParcel through the Parcel
 * constructor. Flags crosses the parcel as its enum name, while valueOfMask converts a raw int
 * mask back into a Flags value. toString renders all fields as a JSON-shaped string of quoted
 * values.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 针对每个的消息
 */
public class QuavivikPushMessage extends ParcelConversionable {

    private String title;
    private String content;
    private String action;
    private String webUrl;
    private String image;
    private String icon;
    private String audio;
    /**
     * Must be non-null before the message is parcelled, because writeToParcel calls name() on it.
     */
    private Flags flags;
    /**
     * Stays 0 unless set, for example after the no-argument constructor.
     */
    private int mode;
    private String track;

    /**
     * createFromParcel returns a new message whose fields are read in writeToParcel's order;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<QuavivikPushMessage> CREATOR = new Parcelable.Creator<QuavivikPushMessage>() {

        @Override
        public QuavivikPushMessage createFromParcel(Parcel source) {
            QuavivikPushMessage unit = new QuavivikPushMessage(source);
            return unit;
        }

        @Override
        public QuavivikPushMessage[] newArray(int size) {
            return new QuavivikPushMessage[size];
        }

    };

    /**
     * Leaves every reference field null, so setFlags must be called before this message can be
     * written to a parcel.
     */
    public QuavivikPushMessage() {
        // do nothing
    }

    public QuavivikPushMessage(Parcel source) {
        readFromParcel(source);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Flags getFlags() {
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    /**
     * 定义铃声和振动的枚举
     */
    public static enum Flags {
        /**
         * Masks combine the bits 1, 2 and 4: 3 is 1|2 (sound and vibrate), 5 is 1|4 and 6 is 2|4,
         * while -1 has every bit set and 0 has none.
         */
        DEFAULT_SOUND(1), DEFAULT_VIBRATE(2), DEFAULT_LIGHT(4), DEFAULT_SOUND_VIBRATE(3), DEFAULT_SOUND_LIGHT(
                5), DEFAULT_VIBRATE_LIGHT(6), DEFAULT_ALL(-1), DEFAULT_MUTE(0);

        private int mask;

        private Flags(int mask) {
            this.mask = mask;
        }

        public int getMask() {
            return mask;
        }

        /**
         * Matches the mask exactly rather than testing bits, so any value outside 1 to 6 and -1
         * maps to DEFAULT_MUTE; for example 7, which has all three bits set, returns DEFAULT_MUTE
         * and not DEFAULT_ALL.
         */
        public static Flags valueOfMask(int mask) {
            Flags flag = DEFAULT_MUTE;
            switch (mask) {
                case 1: {
                    flag = DEFAULT_SOUND;
                    break;
                }
                case 2: {
                    flag = DEFAULT_VIBRATE;
                    break;
                }
                case 3: {
                    flag = DEFAULT_SOUND_VIBRATE;
                    break;
                }
                case 4: {
                    flag = DEFAULT_LIGHT;
                    break;
                }
                case 5: {
                    flag = DEFAULT_SOUND_LIGHT;
                    break;
                }
                case 6: {
                    flag = DEFAULT_VIBRATE_LIGHT;
                    break;
                }
                case -1: {
                    flag = DEFAULT_ALL;
                    break;
                }
                default: {
                    flag = DEFAULT_MUTE;
                    break;
                }
            }
            return flag;
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    /**
     * The order here, from audio through mode and then track, must stay in step with
     * readFromParcel. The int flags argument is Parcelable's write flags and is separate from the
     * message's Flags, which comes from getFlags().
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getAudio());
        dest.writeString(this.getIcon());
        dest.writeString(this.getImage());
        dest.writeString(this.getAction());
        dest.writeString(this.getTitle());
        dest.writeString(this.getContent());
        dest.writeString(this.getWebUrl());
        dest.writeString(this.getFlags().name());
        dest.writeInt(this.getMode());
        dest.writeString(this.getTrack());
    }

    @Override
    public void readFromParcel(Parcel source) {
        this.setAudio(source.readString());
        this.setIcon(source.readString());
        this.setImage(source.readString());
        this.setAction(source.readString());
        this.setTitle(source.readString());
        this.setContent(source.readString());
        this.setWebUrl(source.readString());
        this.setFlags(Flags.valueOf(source.readString()));
        this.setMode(source.readInt());
        this.setTrack(source.readString());
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{")
                .append("\"audio\":").append("\"").append(getAudio() == null ? "null" : getAudio()).append("\", ")
                .append("\"icon\":").append("\"").append(getIcon() == null ? "null" : getIcon()).append("\", ")
                .append("\"image\":").append("\"").append(getImage() == null ? "null" : getImage()).append("\", ")
                .append("\"action\":").append("\"").append(getAction() == null ? "null" : getAction()).append("\", ")
                .append("\"title\":").append("\"").append(getTitle() == null ? "null" : getTitle()).append("\", ")
                .append("\"content\":").append("\"").append(getContent() == null ? "null" : getContent()).append("\", ")
                .append("\"web_url\":").append("\"").append(getWebUrl() == null ? "null" : getWebUrl()).append("\", ")
                .append("\"flags\":").append("\"").append(getFlags() == null ? "null" : getFlags().name()).append("\", ")
                .append("\"mode\":").append("\"").append(getMode()).append("\", ")
                .append("\"track\":").append("\"").append(getTrack() == null ? "null" : getTrack()).append("\"")
                .append("}");
        return result.toString();
    }
}
