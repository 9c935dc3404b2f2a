package com.renmeria.module_main.bean;

/**
 * One course result: kcmc course, kcbm code, xn year, xq term, cj score, xf credits, jd grade
 * point, xfjd credit points, khfs assessment, qdfs how obtained, xdxz study type, kclb1/kclb2
 * course category, bz remark (null when none).
 */
public class StudentScoreBean {

    private String kcmc;
    private String kcbm;
    private String xn;
    private String xq;
    private String cj;
    private String xf;
    private String jd;
    private String xfjd;
    private String khfs;
    private String qdfs;
    private String xdxz;
    private String kclb1;
    private String kclb2;
    private String bz;

    public String getKcmc() { return kcmc; }

    public String getKcbm() { return kcbm; }

    public String getXn() { return xn; }

    public String getXq() { return xq; }

    public String getCj() { return cj; }

    public String getXf() { return xf; }

    public String getJd() { return jd; }

    public String getXfjd() { return xfjd; }

    public String getKhfs() { return khfs; }

    public String getQdfs() { return qdfs; }

    public String getXdxz() { return xdxz; }

    public String getKclb1() { return kclb1; }

    public String getKclb2() { return kclb2; }

    public String getBz() { return bz; }
}
