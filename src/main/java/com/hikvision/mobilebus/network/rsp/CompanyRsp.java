/*
 * Response for company information: the base fields come from BaseResponseBeanV2 and the payload
 * sits in data as a Company. Company holds only strings describing the company and its contact
 * details, each with a plain getter and setter and no checks or conversion.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

/**
 * @class CompanyRsp
 * @brief 获取公司信息
 */
public class CompanyRsp extends BaseResponseBeanV2{

    /**
     * 数据
     */
    private Company data;

    /**
     * Returns null until setData stores a Company, so callers must check before reading Company
     * fields.
     */
    public Company getData() {
        return data;
    }

    /**
     * Keeps the given reference; a Company can only be built from a CompanyRsp instance because it
     * is an inner class.
     */
    public void setData(Company data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one needs an enclosing CompanyRsp, as in rsp.new Company().
     * Every field starts null and stays null unless its setter runs.
     */
    public class Company{

        /**
         * logo地址
         */
        private String logo;

        /**
         * 欢迎词
         */
        private String welcomeWording;

        /**
         * 公司图片
         */
        private String companyPicture;

        /**
         * 公司简介
         */
        private String companySummary;

        /**
         * 公司地址
         */
        private String companyAddress;

        /**
         * 公司手机
         */
        private String companyCellphone;

        /**
         * 公司固定电话
         */
        private String companyTelephone;

        /**
         * 公司邮箱
         */
        private String companyEmail;

        /**
         * 其他联系方式
         */
        private String otherConnectMethod;

        /**
         * 乘车须知
         */
        private String passengerNotice;

        /**
         * logo and companyPicture are kept as the given strings; nothing here loads or validates
         * them.
         */
        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getWelcomeWording() {
            return welcomeWording;
        }

        public void setWelcomeWording(String welcomeWording) {
            this.welcomeWording = welcomeWording;
        }

        public String getCompanyPicture() {
            return companyPicture;
        }

        public void setCompanyPicture(String companyPicture) {
            this.companyPicture = companyPicture;
        }

        public String getCompanySummary() {
            return companySummary;
        }

        public void setCompanySummary(String companySummary) {
            this.companySummary = companySummary;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        /**
         * Cellphone and telephone are separate strings with no format check, so either may be null
         * or empty on its own.
         */
        public String getCompanyCellphone() {
            return companyCellphone;
        }

        public void setCompanyCellphone(String companyCellphone) {
            this.companyCellphone = companyCellphone;
        }

        public String getCompanyTelephone() {
            return companyTelephone;
        }

        public void setCompanyTelephone(String companyTelephone) {
            this.companyTelephone = companyTelephone;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public String getOtherConnectMethod() {
            return otherConnectMethod;
        }

        public void setOtherConnectMethod(String otherConnectMethod) {
            this.otherConnectMethod = otherConnectMethod;
        }

        public String getPassengerNotice() {
            return passengerNotice;
        }

        public void setPassengerNotice(String passengerNotice) {
            this.passengerNotice = passengerNotice;
        }
    }
}
