/*
 * Declares the four outcomes an ad reports: failure with a message, completion with reward, click
 * and close. The nested NativeAD holds a native ad's texts, image and icon lists and two type
 * codes. It is filled through chaining setters or the full constructor, and toJson turns it into a
 * JSON string.
 */
package com.sg.brironor.pay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告回调定义 {@link UnityADAdapter}
 */
public interface UnityAdCallback {
    public static final String LOADPREFIX = "load";

    /**
     * 失败回调
     *
     * @param msg 问题描述
     */
    void failed(String msg);

    /**
     * 完成播放，奖励
     */
    void completed();

    /**
     * 点击
     */
    void click();

    /**
     * 关闭
     */
    void close();

    public static class NativeAD {
        private String clickBtnText = "";
        private String title = "";
        private String desc = "";
        private String logoUrl = "";
        private ArrayList<String> iconFiles = null;
        private ArrayList<String> imageFiles = null;
        private int interactionType = 0;

        private int creativeType = 0;


        /**
         * Starting with empty lists lets putImageFile and putIconFile be called at once.
         */
        public NativeAD() {
            this.iconFiles = new ArrayList<String>();
            this.imageFiles = new ArrayList<String>();
        }

        /**
         * The lists are stored as passed, not copied, and may be null. Note that title comes first
         * here and clickBtnText second.
         */
        public NativeAD(String title, String clickBtnText, String logoUrl, ArrayList<String> iconFiles, ArrayList<String> imageFiles, String desc, int interactionType, int creativeType) {
            this.clickBtnText = clickBtnText;
            this.title = title;
            this.creativeType = creativeType;
            this.desc = desc;
            this.iconFiles = iconFiles;
            this.imageFiles = imageFiles;
            this.logoUrl = logoUrl;
            this.interactionType = interactionType;
        }

        /**
         * Returns a new instance with empty lists; each setter returns this, so calls can be
         * chained.
         */
        public static NativeAD Builder(){
            return new NativeAD();
        }

        public NativeAD setTitle(String title){
            this.title = title;
            return this;
        }
        public NativeAD setDesc(String desc){
            this.desc = desc;
            return this;
        }

        public NativeAD setClickBtnText(String clickBtnText){
            this.clickBtnText = clickBtnText;
            return this;
        }

        public NativeAD setLogoUrl(String logoUrl){
            this.logoUrl = logoUrl;
            return this;
        }

        /**
         * Accepts null: toJson then writes an empty array, but putIconFile would throw.
         */
        public NativeAD setIconFiles(ArrayList<String> iconFiles){
            this.iconFiles = iconFiles;
            return this;
        }
        public NativeAD setImageFiles(ArrayList<String> imageFiles){
            this.imageFiles = imageFiles;
            return this;
        }
        public NativeAD setInteractionType(int interactionType){
            this.interactionType = interactionType;
            return this;
        }
        public NativeAD setCreativeType(int creativeType){
            this.creativeType = creativeType;
            return this;
        }



        /**
         * Appends to the current list, so the list must be non-null, as left by the no-argument
         * constructor or a setter.
         */
        public void putImageFile(String image) {
            this.imageFiles.add(image);
        }

        public void putIconFile(String image) {
            this.iconFiles.add(image);
        }

        /**
         * Example: title "A", one image "x.png" and nothing else set gives clickBtnText, desc and
         * logoUrl as "", imageUrlList ["x.png"], iconUrlList [] and both type codes as 0. A null
         * string field leaves its key out, because JSONObject.put with a null value removes the
         * key.
         */
        public String toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("clickBtnText", this.clickBtnText);
            json.put("desc", this.desc);
            json.put("title", this.title);
            json.put("logoUrl", this.logoUrl);
            JSONArray jsonArray = new JSONArray();
            if(this.imageFiles != null){
                for (int i = 0; i < this.imageFiles.size(); i++) {
                    jsonArray.put(this.imageFiles.get(i));
                }
            }
            json.put("imageUrlList", jsonArray);

            JSONArray icons = new JSONArray();
            if(this.iconFiles != null){
                for (int i = 0; i < this.iconFiles.size(); i++) {
                    icons.put(this.iconFiles.get(i));
                }
            }
            json.put("iconUrlList", icons);
            json.put("interactionType", this.interactionType);
            json.put("creativeType", this.creativeType);
            return json.toString();
        }

    }
}
