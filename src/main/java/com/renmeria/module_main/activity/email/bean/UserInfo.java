/*
 * Holds one mail account's credentials, nickname and IMAP/SMTP host, port and SSL settings as a
 * LitePal model, with public fields that can be set directly or through a callback at
 * construction.
 */
package com.renmeria.module_main.activity.email.bean;

import android.os.Build;

import java.util.function.Consumer;

import org.litepal.crud.LitePalSupport;

public class UserInfo extends LitePalSupport {
    public int id;
    public String account;
    public String password;
    public String nickname;
    public String IMAPHost;
    public String SMTPHost;
    public int IMAPPort;
    public int SMTPPort;
    public boolean IMAPSSLEnable;
    public boolean SMTPSSLEnable;

    public UserInfo(){
    }

    public UserInfo(Consumer<UserInfo> init){
        // On API levels below 24 the callback is skipped, so every field keeps its Java default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // 开启Consumer接口所需版本是Android7.0及以上(API 24)
            init.accept(this);
        }
    }
}
