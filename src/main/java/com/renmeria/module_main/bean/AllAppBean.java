/*
 * Holds one label and the app entries shown under it, as the server sends them.
 */
package com.renmeria.module_main.bean;

import java.util.List;

/**
 * The apps under one label.
 */
public class AllAppBean {

    private String label;
    /**
     * The entries reuse the home screen's app type, so they open the same way as home apps.
     */
    private List<MainBean.MainAppDTO> data;

    public String getLabel() { return label; }

    public List<MainBean.MainAppDTO> getData() { return data; }
}
