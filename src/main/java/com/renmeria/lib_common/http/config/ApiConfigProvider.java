package com.renmeria.lib_common.http.config;

public interface ApiConfigProvider {

    /**
     * 开发环境主机地址
     *
     * @return 主机地址
     */
    String getDebugHost();

    /**
     * 正式环境主机地址
     *
     * @return 主机地址
     */

    String getReleaseHost();

    /**
     * 获取 Api 相对路径
     *
     * @return 相对路径
     */
    String getApiRelativePath();

    /**
     * 当前构建环境
     *
     * @return true: 测试环境
     * false: 正式环境
     */
    boolean isDebug();

    /**
     * 是否打印http
     *
     * @return true: 打印
     * false: 不打印
     */
    boolean isLogHttp();

    /**
     * The host is chosen on every call, so it follows isDebug() at that moment rather than being
     * fixed once.
     */
    default String getHost() {
        return isDebug() ? getDebugHost() : getReleaseHost();
    }

    /**
     * Api 基础路径
     *
     * @return 主机地址加相对路径
     */
    default String getApiBaseUrl() {
        // Plain concatenation adds or removes no slash: a host ending in "/" plus a path starting
        // with "/" yields "//".
        return getHost() + getApiRelativePath();
    }

}
