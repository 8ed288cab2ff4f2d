/*
 * Holds a person's profile fields as Strings plus two option lists, each list entry a
 * keyText/keyValue pair; every method reads or writes a single field. The chosen maritalStatus and
 * education values are stored apart from their lists, and nothing here checks that a chosen value
 * matches an entry.
 */
package com.my089.activity.gxloan.bean;

import java.io.Serializable;
import java.util.List;

public class GxUserInfoBean implements Serializable
{

    private String nation;
    private String email;
    /**
     * address, detailAddress, province, city and area are five independent fields. No method joins
     * them into one line, so any display string is built by the caller in whatever order it picks.
     */
    private String address;
    private String detailAddress;
    private String city;
    /**
     * residenceBookletUrl has no matching image-id field, unlike the image pairs in the asset
     * beans, so only the URL travels with this bean.
     */
    private String residenceBookletUrl;
    private String contactPhone;
    private String area;
    private String maritalStatus;
    /**
     * contactName, contactPhone and contactRelation form a single set. Storing a second contact
     * would need new fields, which changes the computed serialVersionUID and stops copies
     * serialized earlier from loading.
     */
    private String contactName;
    private String education;
    private String province;
    private String contactRelation;
    /**
     * The setters store the caller's list reference and the getters return the same object, so
     * adding to a returned list changes the bean; both lists are null until set.
     */
    private List<MaritalStatusListBean> maritalStatusList;
    private List<EducationListBean> educationList;

    public String getNation()
    {
        return nation;
    }

    public void setNation(String nation)
    {
        this.nation = nation;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getDetailAddress()
    {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress)
    {
        this.detailAddress = detailAddress;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getResidenceBookletUrl()
    {
        return residenceBookletUrl;
    }

    public void setResidenceBookletUrl(String residenceBookletUrl)
    {
        this.residenceBookletUrl = residenceBookletUrl;
    }

    public String getContactPhone()
    {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone)
    {
        this.contactPhone = contactPhone;
    }

    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getMaritalStatus()
    {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus)
    {
        this.maritalStatus = maritalStatus;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public String getEducation()
    {
        return education;
    }

    public void setEducation(String education)
    {
        this.education = education;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getContactRelation()
    {
        return contactRelation;
    }

    public void setContactRelation(String contactRelation)
    {
        this.contactRelation = contactRelation;
    }

    public List<MaritalStatusListBean> getMaritalStatusList()
    {
        return maritalStatusList;
    }

    public void setMaritalStatusList(List<MaritalStatusListBean> maritalStatusList)
    {
        this.maritalStatusList = maritalStatusList;
    }

    public List<EducationListBean> getEducationList()
    {
        return educationList;
    }

    public void setEducationList(List<EducationListBean> educationList)
    {
        this.educationList = educationList;
    }

    /**
     * MaritalStatusListBean and EducationListBean share the same fields but are separate types.
     * Neither overrides equals, so finding an entry by value means comparing keyValue strings with
     * equals, because contains on a list of these matches by identity.
     */
    public static class MaritalStatusListBean implements Serializable
    {

        private String keyText;
        private String keyValue;

        public String getKeyText()
        {
            return keyText;
        }

        public void setKeyText(String keyText)
        {
            this.keyText = keyText;
        }

        public String getKeyValue()
        {
            return keyValue;
        }

        public void setKeyValue(String keyValue)
        {
            this.keyValue = keyValue;
        }
    }

    public static class EducationListBean implements Serializable
    {

        private String keyText;
        private String keyValue;

        public String getKeyText()
        {
            return keyText;
        }

        public void setKeyText(String keyText)
        {
            this.keyText = keyText;
        }

        public String getKeyValue()
        {
            return keyValue;
        }

        public void setKeyValue(String keyValue)
        {
            this.keyValue = keyValue;
        }
    }
}
