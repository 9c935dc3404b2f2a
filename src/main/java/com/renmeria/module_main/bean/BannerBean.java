package com.renmeria.module_main.bean;

/**
 * One banner: its image URL and what a tap opens (clickType 1 the URL in data, 3 the app whose
 * JSON is in data).
 */
public class BannerBean {

    private String image;
    private int clickType;
    private String data;

    public String getImage() { return image; }

    public int getClickType() { return clickType; }

    public String getData() { return data; }
}
