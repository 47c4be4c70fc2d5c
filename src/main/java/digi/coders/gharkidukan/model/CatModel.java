/*
 * Immutable category built with its subcategories already attached, so one object carries both the
 * row's data and the list that a CustomGrid would show. id and createdAt are stored but have no
 * getter, so no code outside the class can read them.
 */
package digi.coders.gharkidukan.model;

import java.util.ArrayList;

public class CatModel {
    private final String id, categoryName, colorCode, categoryImage, createdAt;
    /**
     * getSubCategories returns this same list object, so a change made through it is seen by
     * everyone who holds this CatModel.
     */
    private final ArrayList<SubCatModel> subCategories;

    public CatModel(String id, String categoryName, String colorCode, String categoryImage, String createdAt,
                    ArrayList<SubCatModel> subCategories) {
        this.id = id;
        this.categoryName = categoryName;
        this.colorCode = colorCode;
        this.categoryImage = categoryImage;
        this.createdAt = createdAt;
        this.subCategories = subCategories;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public ArrayList<SubCatModel> getSubCategories() {
        return subCategories;
    }
}
