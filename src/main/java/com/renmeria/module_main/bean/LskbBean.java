package com.renmeria.module_main.bean;

/**
 * One course a teacher gives: kcmc course, jxdd room, skjsxm teacher, xqj weekday (1 Monday), jc
 * sections "3-5", zhouc weeks "1-8,10", kcbm course code, kkbjbm class code, bjmc class name.
 */
public class LskbBean {

    private String kcmc;
    private String kcbm;
    private String jxdd;
    private String skjsxm;
    private String xqj;
    private String jc;
    private String zhouc;
    private String kkbjbm;
    private String bjmc;

    public String getKcmc() { return kcmc; }

    public String getKcbm() { return kcbm; }

    public String getJxdd() { return jxdd; }

    public String getSkjsxm() { return skjsxm; }

    public String getXqj() { return xqj; }

    public String getJc() { return jc; }

    public String getZhouc() { return zhouc; }

    public String getKkbjbm() { return kkbjbm; }

    public String getBjmc() { return bjmc; }
}
