/*
 * Holds a borrower's work details as plain string fields plus three option lists, and has no logic
 * beyond getters and setters. Each option list holds pairs of keyValue and keyText.
 * WorkInfoPresenter receives an instance from the editWorkInformation request. It reads the three
 * lists to build matching lists of display texts, then publishes the whole object through
 * LiveData. Every field starts as null and stays null until a setter or the deserializer fills it.
 * Nothing here checks or converts values.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes the three List fields, so each element type is itself
 * Serializable. A non-serializable element would raise NotSerializableException when the object is
 * written.
 */
public class WorkInfoBean implements Serializable{

    private String address;
    private String area;
    private String city;
    private String companyAddress;
    private String companyName;
    private String companyNature;
    private String companyPhone;
    /**
     * The front card image is kept as two separate strings, an id and a URL. Nothing here ties one
     * to the other, so the two can disagree if only one is set.
     */
    private String fundCardFrontImgId;
    private String fundCardFrontUrl;
    /**
     * Same id and URL pairing as the front image, here for the side image.
     */
    private String fundCardSideImgId;
    private String fundCardSideUrl;
    /**
     * Income, like workingSeniority, is stored as text rather than a number, so any parsing or
     * range check happens outside this class.
     */
    private String monthlyIncome;
    private String position;
    private String province;
    private String workingSeniority;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNature() {
        return companyNature;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getFundCardFrontImgId() {
        return fundCardFrontImgId;
    }

    public String getFundCardFrontUrl() {
        return fundCardFrontUrl;
    }

    public String getFundCardSideImgId() {
        return fundCardSideImgId;
    }

    public String getFundCardSideUrl() {
        return fundCardSideUrl;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public String getPosition() {
        return position;
    }

    public String getProvince() {
        return province;
    }

    public String getWorkingSeniority() {
        return workingSeniority;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNature(String companyNature) {
        this.companyNature = companyNature;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setFundCardFrontImgId(String fundCardFrontImgId) {
        this.fundCardFrontImgId = fundCardFrontImgId;
    }

    public void setFundCardFrontUrl(String fundCardFrontUrl) {
        this.fundCardFrontUrl = fundCardFrontUrl;
    }

    public void setFundCardSideImgId(String fundCardSideImgId) {
        this.fundCardSideImgId = fundCardSideImgId;
    }

    public void setFundCardSideUrl(String fundCardSideUrl) {
        this.fundCardSideUrl = fundCardSideUrl;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setWorkingSeniority(String workingSeniority) {
        this.workingSeniority = workingSeniority;
    }

    /**
     * Option entry that pairs a keyValue with its display keyText. WorkInfoPresenter copies each
     * keyText, in list order, into a text list, so position i in that text list refers to element
     * i here.
     */
    public static class CareerTypeListBean implements Serializable{

        private String keyValue;
        private String keyText;

        public String getKeyValue() {
            return keyValue;
        }

        public String getKeyText() {
            return keyText;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }
    }

    /**
     * Same keyValue and keyText shape as the career type entry. The two types are still not
     * interchangeable, even though their fields match.
     */
    public static class PositionListBean implements Serializable{

        private String keyValue;
        private String keyText;

        public String getKeyValue() {
            return keyValue;
        }

        public String getKeyText() {
            return keyText;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }
    }

    /**
     * Both lists are null unless set. WorkInfoPresenter keeps its previous copy when a response
     * leaves one of them null.
     */
    private List<CareerTypeListBean> careerTypeList;
    private List<PositionListBean> positionList;

    public List<PositionListBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<PositionListBean> positionList) {
        this.positionList = positionList;
    }

    public List<CareerTypeListBean> getCareerTypeList() {
        return careerTypeList;
    }

    public void setCareerTypeList(List<CareerTypeListBean> careerTypeList) {
        this.careerTypeList = careerTypeList;
    }

    /**
     * A third option entry of the same shape. WorkInfoPresenter exposes both this list and its
     * keyText list, and the two share indexes.
     */
    public static class CompanyNatureListBean implements Serializable{

        private String keyValue;
        private String keyText;

        public String getKeyValue() {
            return keyValue;
        }

        public String getKeyText() {
            return keyText;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }
    }
    private List<CompanyNatureListBean> companyNatureList;

    public List<CompanyNatureListBean> getCompanyNatureList() {
        return companyNatureList;
    }

    public void setCompanyNatureList(List<CompanyNatureListBean> companyNatureList) {
        this.companyNatureList = companyNatureList;
    }
}
