/*
 * Stores one record of asset fields as plain text, plus three option lists whose entries are
 * keyText/keyValue pairs. No method does more than read or write one field. The chosen values kept
 * beside the lists, such as purchaseMethod and housePropertyStatus, are separate Strings, so
 * nothing here checks that a choice appears in its list. No serialVersionUID is declared, so the
 * JVM derives one from the class shape; adding, removing or retyping a field makes copies
 * serialized earlier fail to load with InvalidClassException.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;
import java.util.List;

public class AssetInfoBean implements Serializable {

    /**
     * Every field starts as null and no constructor fills a default, so any getter may return null
     * until its setter has run.
     */
    private String carOr;
    private String purchaseMethod;
    /**
     * drivingLicenseImgId and drivingLicenseUrl are separate fields, as are the two property
     * ownership certificate fields; setting one of a pair leaves the other as it was.
     */
    private String drivingLicenseImgId;
    private String carBrandModel;
    private String housePropertyOr;
    /**
     * houseValue, coveredArea and carValue are Strings, so any arithmetic or ordering needs the
     * caller to parse them first; compared as text, "120" sorts before "90" because '1' precedes
     * '9'.
     */
    private String houseValue;
    private String propertyOwnershipCertificateUrl;
    private String housePropertyAddress;
    private String coveredArea;
    private String carValue;
    private String drivingLicenseUrl;
    private String propertyOwnershipCertificateImgId;
    private String carPurchaseTime;
    private String housePropertyStatus;
    /**
     * Each list setter stores the caller's reference and each list getter returns that same object
     * without copying, so a change made through either reference shows up in the bean.
     */
    private List<PurchaseMethodListBean> purchaseMethodList;
    private List<OrListBean> orList;
    private List<HousePropertyStatusListBean> housePropertyStatusList;

    public String getCarOr() {
        return carOr;
    }

    public void setCarOr(String carOr) {
        this.carOr = carOr;
    }

    public String getPurchaseMethod() {
        return purchaseMethod;
    }

    public void setPurchaseMethod(String purchaseMethod) {
        this.purchaseMethod = purchaseMethod;
    }

    public String getDrivingLicenseImgId() {
        return drivingLicenseImgId;
    }

    public void setDrivingLicenseImgId(String drivingLicenseImgId) {
        this.drivingLicenseImgId = drivingLicenseImgId;
    }

    public String getCarBrandModel() {
        return carBrandModel;
    }

    public void setCarBrandModel(String carBrandModel) {
        this.carBrandModel = carBrandModel;
    }

    public String getHousePropertyOr() {
        return housePropertyOr;
    }

    public void setHousePropertyOr(String housePropertyOr) {
        this.housePropertyOr = housePropertyOr;
    }

    public String getHouseValue() {
        return houseValue;
    }

    public void setHouseValue(String houseValue) {
        this.houseValue = houseValue;
    }

    public String getPropertyOwnershipCertificateUrl() {
        return propertyOwnershipCertificateUrl;
    }

    public void setPropertyOwnershipCertificateUrl(String propertyOwnershipCertificateUrl) {
        this.propertyOwnershipCertificateUrl = propertyOwnershipCertificateUrl;
    }

    public String getHousePropertyAddress() {
        return housePropertyAddress;
    }

    public void setHousePropertyAddress(String housePropertyAddress) {
        this.housePropertyAddress = housePropertyAddress;
    }

    public String getCoveredArea() {
        return coveredArea;
    }

    public void setCoveredArea(String coveredArea) {
        this.coveredArea = coveredArea;
    }

    public String getCarValue() {
        return carValue;
    }

    public void setCarValue(String carValue) {
        this.carValue = carValue;
    }

    public String getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    public void setDrivingLicenseUrl(String drivingLicenseUrl) {
        this.drivingLicenseUrl = drivingLicenseUrl;
    }

    public String getPropertyOwnershipCertificateImgId() {
        return propertyOwnershipCertificateImgId;
    }

    public void setPropertyOwnershipCertificateImgId(String propertyOwnershipCertificateImgId) {
        this.propertyOwnershipCertificateImgId = propertyOwnershipCertificateImgId;
    }

    public String getCarPurchaseTime() {
        return carPurchaseTime;
    }

    public void setCarPurchaseTime(String carPurchaseTime) {
        this.carPurchaseTime = carPurchaseTime;
    }

    public String getHousePropertyStatus() {
        return housePropertyStatus;
    }

    public void setHousePropertyStatus(String housePropertyStatus) {
        this.housePropertyStatus = housePropertyStatus;
    }

    public List<PurchaseMethodListBean> getPurchaseMethodList() {
        return purchaseMethodList;
    }

    public void setPurchaseMethodList(List<PurchaseMethodListBean> purchaseMethodList) {
        this.purchaseMethodList = purchaseMethodList;
    }

    public List<OrListBean> getOrList() {
        return orList;
    }

    public void setOrList(List<OrListBean> orList) {
        this.orList = orList;
    }

    public List<HousePropertyStatusListBean> getHousePropertyStatusList() {
        return housePropertyStatusList;
    }

    public void setHousePropertyStatusList(List<HousePropertyStatusListBean> housePropertyStatusList) {
        this.housePropertyStatusList = housePropertyStatusList;
    }

    /**
     * The three nested types have the same two fields but are distinct classes, so an entry of one
     * cannot go into a list typed for another. None overrides equals or hashCode, so List.contains
     * or indexOf finds an entry only by identity, not by matching keyText and keyValue.
     */
    public static class PurchaseMethodListBean implements Serializable {

        private String keyText;
        private String keyValue;

        public String getKeyText() {
            return keyText;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }

        public String getKeyValue() {
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }
    }

    public static class OrListBean implements Serializable {

        private String keyText;
        private String keyValue;

        public String getKeyText() {
            return keyText;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }

        public String getKeyValue() {
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }
    }

    /**
     * Implementing Serializable on these entry types is what lets an AssetInfoBean with non-empty
     * lists be serialized; Java serialization throws NotSerializableException at the first element
     * whose class does not implement it.
     */
    public static class HousePropertyStatusListBean implements Serializable {

        private String keyText;
        private String keyValue;

        public String getKeyText() {
            return keyText;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }

        public String getKeyValue() {
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }
    }
}
