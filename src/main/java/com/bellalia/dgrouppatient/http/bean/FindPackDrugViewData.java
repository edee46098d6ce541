/*
 * Flat record describing one drug: six text fields plus a nested Usages object, each behind a
 * plain getter and setter with no validation or defaults. The same type serves as the list element
 * of both FindPackDrugViewResponse and GetMedicalCareDetailResponse, so changing it affects both
 * responses.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 获取药包内的药品
 *
 *
 */
public class FindPackDrugViewData extends BaseModel {
    /**
     * Snake-case names such as general_name and pack_specification appear verbatim in the accessor
     * names, so renaming a field also renames its accessors.
     */
    private String general_name;
    private String image;
    private String manufacturer;
    private String medicalId;
    private String pack_specification;
    private String title;
    /**
     * This is a nested object rather than text. It stays null until setUsage is called, so readers
     * must check it before use.
     */
    private Usages usage;

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public String getPack_specification() {
        return pack_specification;
    }

    public void setPack_specification(String pack_specification) {
        this.pack_specification = pack_specification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Usages getUsage() {
        return usage;
    }

    public void setUsage(Usages usage) {
        this.usage = usage;
    }
}
