/*
 * Holds one record of twenty-seven values as private fields, each with a plain getter and setter
 * and no other behaviour. Most fields are Strings, but four are typed Object, so their content
 * type is set only by whatever was stored. Nothing is parsed, validated or derived here: every
 * field starts as null and comes back exactly as set. Callers must therefore convert text to
 * numbers themselves and handle null for any value that was never filled.
 */
package com.renmeria.module_main.bean;

public class XskbBean {

    private String xn;
    private String xq;
    private String xh;
    private String kkbjbm;
    /**
     * Typed Object rather than String, so reading it needs a type check or cast, and setZymc
     * accepts any object, even one of a different type than earlier calls passed.
     */
    private Object zymc;
    private String kcbm;
    private String kcmc;
    private String zhouc;
    private String dsz;
    private String xqj;
    private String jc;
    /**
     * Also typed Object, so a caller expecting text must check the runtime type before casting, or
     * a ClassCastException follows on a mismatch.
     */
    private Object sksj;
    private String jxdd;
    /**
     * This field and jxbmc below are also Object and follow the same rule: no type is enforced on
     * write.
     */
    private Object jxbh;
    private Object jxbmc;
    private String jslx;
    /**
     * These values, like the other text fields, are Strings, so a caller that needs numbers from
     * them must parse them and handle text that does not parse.
     */
    private String xf;
    private String llxs;
    private String syxs;
    private String sjxs;
    private String zxs;
    private String skjsgh;
    private String skjsxm;
    private String kclb;
    private String kbfl;
    private String tstamp;
    private String jsmc;

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getKkbjbm() {
        return kkbjbm;
    }

    public void setKkbjbm(String kkbjbm) {
        this.kkbjbm = kkbjbm;
    }

    public Object getZymc() {
        return zymc;
    }

    public void setZymc(Object zymc) {
        this.zymc = zymc;
    }

    public String getKcbm() {
        return kcbm;
    }

    public void setKcbm(String kcbm) {
        this.kcbm = kcbm;
    }

    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public String getZhouc() {
        return zhouc;
    }

    public void setZhouc(String zhouc) {
        this.zhouc = zhouc;
    }

    public String getDsz() {
        return dsz;
    }

    public void setDsz(String dsz) {
        this.dsz = dsz;
    }

    public String getXqj() {
        return xqj;
    }

    public void setXqj(String xqj) {
        this.xqj = xqj;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    /**
     * Returns the stored object as is, so its runtime type depends entirely on what was last
     * passed to setSksj.
     */
    public Object getSksj() {
        return sksj;
    }

    public void setSksj(Object sksj) {
        this.sksj = sksj;
    }

    public String getJxdd() {
        return jxdd;
    }

    public void setJxdd(String jxdd) {
        this.jxdd = jxdd;
    }

    public Object getJxbh() {
        return jxbh;
    }

    public void setJxbh(Object jxbh) {
        this.jxbh = jxbh;
    }

    public Object getJxbmc() {
        return jxbmc;
    }

    public void setJxbmc(Object jxbmc) {
        this.jxbmc = jxbmc;
    }

    public String getJslx() {
        return jslx;
    }

    public void setJslx(String jslx) {
        this.jslx = jslx;
    }

    public String getXf() {
        return xf;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public String getLlxs() {
        return llxs;
    }

    public void setLlxs(String llxs) {
        this.llxs = llxs;
    }

    public String getSyxs() {
        return syxs;
    }

    public void setSyxs(String syxs) {
        this.syxs = syxs;
    }

    public String getSjxs() {
        return sjxs;
    }

    public void setSjxs(String sjxs) {
        this.sjxs = sjxs;
    }

    public String getZxs() {
        return zxs;
    }

    public void setZxs(String zxs) {
        this.zxs = zxs;
    }

    public String getSkjsgh() {
        return skjsgh;
    }

    public void setSkjsgh(String skjsgh) {
        this.skjsgh = skjsgh;
    }

    public String getSkjsxm() {
        return skjsxm;
    }

    public void setSkjsxm(String skjsxm) {
        this.skjsxm = skjsxm;
    }

    public String getKclb() {
        return kclb;
    }

    public void setKclb(String kclb) {
        this.kclb = kclb;
    }

    public String getKbfl() {
        return kbfl;
    }

    public void setKbfl(String kbfl) {
        this.kbfl = kbfl;
    }

    public String getTstamp() {
        return tstamp;
    }

    public void setTstamp(String tstamp) {
        this.tstamp = tstamp;
    }

    public String getJsmc() {
        return jsmc;
    }

    public void setJsmc(String jsmc) {
        this.jsmc = jsmc;
    }
}
