/*
 * Holds the content object of an ad response: the list of app items plus campaign settings such as
 * time window, type, randomness and last update time. Fields map to JSON keys through annotations,
 * and the list is parsed element by element as AppListItem. SpreadThread serializes this object
 * back to JSON to cache it, and it feeds ad_lastupdate into the next request.
 */
package com.hj.function.spread.model;

import com.hj.utils.jsonannotation.JSON;
import com.hj.utils.jsonannotation.JSONParsable;

import java.util.List;

public class Content implements JSONParsable {
    /**
     * Each element of the ad_app_list array is parsed as an AppListItem object.
     */
    @JSON.ValueCollection(key = "ad_app_list",of = JSON.Type.OBJ)
    @JSON.ParseAs(AppListItem.class)
    public List<AppListItem> ad_app_list;
    @JSON.Value(key = "ad_begintime",type =JSON.Type.STRING)
    public String ad_begintime;
    @JSON.Value(key = "ad_endtime",type =JSON.Type.STRING)
    public String ad_endtime;
    @JSON.Value(key = "ad_existappisdisplay",type =JSON.Type.BOOL)
    public boolean ad_existappisdisplay;
    @JSON.Value(key = "ad_israndom",type =JSON.Type.BOOL)
    public boolean ad_israndom;
    @JSON.Value(key = "ad_type",type =JSON.Type.INT)
    public int ad_type;
    /**
     * Kept as a string and sent back unchanged as time_stamp in the next request.
     */
    @JSON.Value(key = "ad_lastupdate",type =JSON.Type.STRING)
    public String ad_lastupdate;
    @JSON.Value(key = "ad_haschange",type =JSON.Type.BOOL)
    public boolean ad_haschange;
    @JSON.Value(key = "ad_name",type =JSON.Type.STRING)
    public String ad_name;
    @JSON.Value(key = "ad_id",type =JSON.Type.INT)
    public int ad_id;
    /**
     * The field name differs from its JSON key; the annotation's key is what is read and written.
     */
    @JSON.Value(key = "ad_ishiddeninnonwifi",type =JSON.Type.BOOL)
    public boolean hideNoWifi;

    public String getAd_name() {
        return ad_name;
    }

    public List<AppListItem> getAd_app_list() {
        return ad_app_list;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getAd_begintime() {
        return ad_begintime;
    }

    public String getAd_endtime() {
        return ad_endtime;
    }

    public boolean getAd_existappisdisplay(){
        return ad_existappisdisplay;
    }

    public boolean getAd_israndom(){
        return ad_israndom;
    }
    
    public String getAd_lastupdate(){
    	return ad_lastupdate;
    }
    
    public boolean getAd_haschange(){
    	return ad_haschange;
    }
    
    public int getAd_id(){
    	return ad_id;
    }
    
    public boolean isHideNoWifi() {
    	return hideNoWifi;
    }

    public static Content fromJSON(String json){
        return FromJSON.create(json, Content.class);
    }
    
    /**
     * Takes any object; SpreadThread passes a Content here to produce the cached string.
     */
    public static String toJSON(Object obj){
        return ToJSON.create(obj);
    }
}
