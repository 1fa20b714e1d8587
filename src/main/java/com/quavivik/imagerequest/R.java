package com.quavivik.imagerequest;

public final class R {
    public static final class string 
    {
    	public static final int app_name = 0x7f06014f;
    }
    public static final class drawable 
    {  
        public static final int pic_default_page_light = 0x7f02024a;
        public static final int pic_avatar_default = 0x7f020247;
        public static final int pic_default_dark_middle = 0x7f020248;
        public static final int pic_default_large = 0x7f020249;
    }
    public static final class id 
    {  
        public static final int hj_imageloader_tag_uri = 0x7f0c0008;
    }
}
