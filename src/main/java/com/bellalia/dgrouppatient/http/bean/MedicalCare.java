package com.bellalia.dgrouppatient.http.bean;

/**
 * The care a plan item gives, with its recipe.
 */
public class MedicalCare extends BaseModel {

    private String recipeId;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
