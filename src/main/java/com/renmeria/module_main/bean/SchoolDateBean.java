/*
 * Holds nine text values of one record as private Strings, each read and written only through its
 * own getter and setter. Nothing is parsed, checked or derived, so a value that was never set
 * stays null and every value comes back exactly as it was stored.
 */
package com.renmeria.module_main.bean;

public class SchoolDateBean {

    private String xn;
    private String xqm;
    private String xq;
    private String kxrq;
    private String jtrq;
    private String fjrq;
    private String xqj;
    /**
     * Kept as a String like every other field, so comparing or ordering records by it needs a
     * parse in the caller.
     */
    private String tstamp;
    private String zhouc;

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXqm() {
        return xqm;
    }

    public void setXqm(String xqm) {
        this.xqm = xqm;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getKxrq() {
        return kxrq;
    }

    public void setKxrq(String kxrq) {
        this.kxrq = kxrq;
    }

    public String getFjrq() {
        return fjrq;
    }

    public void setFjrq(String fjrq) {
        this.fjrq = fjrq;
    }

    public String getJtrq() {
        return jtrq;
    }

    public void setJtrq(String jtrq) {
        this.jtrq = jtrq;
    }

    public String getXqj() {
        return xqj;
    }

    public void setXqj(String xqj) {
        this.xqj = xqj;
    }

    public String getTstamp() {
        return tstamp;
    }

    public void setTstamp(String tstamp) {
        this.tstamp = tstamp;
    }

    public String getZhouc() {
        return zhouc;
    }

    public void setZhouc(String zhouc) {
        this.zhouc = zhouc;
    }
}
