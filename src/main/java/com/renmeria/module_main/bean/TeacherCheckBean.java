/*
 * Holds six text values of one record as private Strings behind plain getters and setters, with no
 * validation, parsing or derived state.
 */
package com.renmeria.module_main.bean;

public class TeacherCheckBean {

    /**
     * Every field stays null until its setter runs, because the bean never fills in defaults, so
     * readers must handle null for each value.
     */
    private String gh;
    private String jzgkhrq;
    private String jzgkhnr;
    private String khlb;
    private String khjg;
    private String szdw;

    public String getGh() {
        return gh;
    }

    public void setGh(String gh) {
        this.gh = gh;
    }

    public String getJzgkhrq() {
        return jzgkhrq;
    }

    public void setJzgkhrq(String jzgkhrq) {
        this.jzgkhrq = jzgkhrq;
    }

    public String getJzgkhnr() {
        return jzgkhnr;
    }

    public void setJzgkhnr(String jzgkhnr) {
        this.jzgkhnr = jzgkhnr;
    }

    public String getKhlb() {
        return khlb;
    }

    public void setKhlb(String khlb) {
        this.khlb = khlb;
    }

    public String getKhjg() {
        return khjg;
    }

    public void setKhjg(String khjg) {
        this.khjg = khjg;
    }

    public String getSzdw() {
        return szdw;
    }

    public void setSzdw(String szdw) {
        this.szdw = szdw;
    }
}
