package com.renmeria.lib_common.bean;

/**
 * An uploaded file, as the server stores it.
 */
public class FileBean {

    private String url;

    public String getUrl() { return url; }
}
