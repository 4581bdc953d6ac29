/*
 * Holds the reply for news and notices. The payload is nested twice: data wraps a result list of
 * Advisory items, so readers go through getData().getResult() to reach them. Each item carries an
 * id, type, title, author, publish time and detail, all read through getters only.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

import java.util.List;

/**
 * @class AdvisoryRsp
 * @brief 新闻公告列表或单条详情
 */
public class AdvisoryRsp extends BaseResponseBeanV2 {

    private AdvisoryData data;

    public AdvisoryData getData() {
        return data;
    }

    /**
     * Both nested classes are inner rather than static, so each instance belongs to an enclosing
     * AdvisoryRsp.
     */
    public class AdvisoryData {

        private List<Advisory> result;

        public List<Advisory> getResult() {
            return result;
        }
    }

    /**
     * detail is either the text itself or, starting with "http", the address of a page.
     */
    public class Advisory {

        private int newsAndNoticeId;
        private String type;
        private String title;
        private String author;
        /**
         * The publish time is kept as text and is not parsed here.
         */
        private String publishTime;
        private String detail;

        public int getNewsAndNoticeId() {
            return newsAndNoticeId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getDetail() {
            return detail;
        }
    }
}
