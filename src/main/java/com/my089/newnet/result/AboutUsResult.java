/*
 * Holds the About Us contact details as six strings: social accounts, hotline, address and
 * website. Each is filled through its setter and read back unchanged through its getter, and
 * nothing is parsed or checked.
 */
package com.my089.newnet.result;

import java.io.Serializable;

/**
 * 关于我们  相关实体类
 */
public class AboutUsResult implements Serializable {

        /**
         * No field has an initialiser, so each getter returns null until its setter runs, and
         * display code must handle a missing value itself.
         */
        private String weixin;
        private String sinablog;
        private String Tencentblog;
        private String Hotline_Counseling;
        private String Company_address;
        private String website;

        public String getCompany_address() {
            return Company_address;
        }

        public String getHotline_Counseling() {
            return Hotline_Counseling;
        }

        public String getSinablog() {
            return sinablog;
        }

        public String getTencentblog() {
            return Tencentblog;
        }

        public String getWebsite() {
            return website;
        }

        public String getWeixin() {
            return weixin;
        }

        /**
         * Stores the value as given, including null or empty text; the parameter shadows the
         * field, so only this.Company_address reaches the field.
         */
        public void setCompany_address(String Company_address) {
            this.Company_address = Company_address;
        }

        public void setHotline_Counseling(String Hotline_Counseling) {
            this.Hotline_Counseling = Hotline_Counseling;
        }

        public void setSinablog(String sinablog) {
            this.sinablog = sinablog;
        }

        public void setTencentblog(String Tencentblog) {
            this.Tencentblog = Tencentblog;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }
}
