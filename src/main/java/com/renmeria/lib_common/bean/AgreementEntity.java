package com.renmeria.lib_common.bean;

/**
 * One agreement: its key (e.g. "agreement_user"), its title and its HTML content.
 */
public class AgreementEntity {

    private String key;
    private String title;
    private String content;

    public String getKey() { return key; }

    public String getTitle() { return title; }

    public String getContent() { return content; }
}
