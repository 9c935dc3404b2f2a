package com.renmeria.module_main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The home screen's data: its apps and its notices.
 */
public class MainBean {

    private List<MainAppDTO> appList;
    private List<NoticeDTO> noticeList;

    public List<MainAppDTO> getAppList() { return appList; }

    public List<NoticeDTO> getNoticeList() { return noticeList; }

    /**
     * One app entry. appClickType says how it opens (1 web page, 2 WeChat mini program, 3 screen of
     * this app, 4 other app) and appClickTag where to. isMore marks the "more" tile; isEdit is
     * set on the client while collections are being managed.
     */
    public static class MainAppDTO {
        private int id;
        private String name;
        private String nameSub;
        private String icon;
        private int appClickType;
        private String appClickTag;
        private boolean isMore;
        private boolean isEdit;

        public int getId() { return id; }

        public String getName() { return name; }

        public String getNameSub() { return nameSub; }

        public String getIcon() { return icon; }

        public int getAppClickType() { return appClickType; }

        public String getAppClickTag() { return appClickTag; }

        public boolean isMore() { return isMore; }

        public boolean isEdit() { return isEdit; }

        public void setEdit(boolean edit) { isEdit = edit; }
    }

    /**
     * One notice. isUrl 1 opens url, else the HTML noticeContent; createTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class NoticeDTO implements MultiItemEntity {
        private String noticeTitle;
        private String noticeContent;
        private String synopsis;
        private String cover;
        private String url;
        private int isUrl;
        private String createTime;

        public String getNoticeTitle() { return noticeTitle; }

        public String getNoticeContent() { return noticeContent; }

        public String getSynopsis() { return synopsis; }

        public String getCover() { return cover; }

        public String getUrl() { return url; }

        public int getIsUrl() { return isUrl; }

        public String getCreateTime() { return createTime; }

        /**
         * NewsAdapter's layouts: 1 cover and synopsis, 2 synopsis only, 3 cover only, 4 neither.
         */
        @Override
        public int getItemType() {
            boolean hasCover = cover != null && !cover.isEmpty();
            boolean hasSynopsis = synopsis != null && !synopsis.isEmpty();
            return hasCover ? (hasSynopsis ? 1 : 3) : (hasSynopsis ? 2 : 4);
        }
    }

    /**
     * One borrowed book: tsmc title, jcrq borrowed "yyyy-MM-dd HH:mm:ss", yhrq due date, stateStr.
     */
    public static class BookData {
        private String tsmc;
        private String jcrq;
        private String yhrq;
        private String stateStr;

        public String getTsmc() { return tsmc; }

        public String getJcrq() { return jcrq; }

        public String getYhrq() { return yhrq; }

        public String getStateStr() { return stateStr; }
    }
}
