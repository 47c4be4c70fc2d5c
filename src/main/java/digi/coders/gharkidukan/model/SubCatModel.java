/*
 * Immutable subcategory that carries its parent's id and name. CustomGrid reads the name and image
 * to draw a cell, and the id and main-category id to set the AppConstants ids before opening
 * products. mainCategoryName and createdAt have no getter.
 */
package digi.coders.gharkidukan.model;

public class SubCatModel {
    private final String id, mainCategoryId, mainCategoryName, subCategoryName, categoryImage, createdAt;

    public SubCatModel(String id, String mainCategoryId, String mainCategoryName, String subCategoryName,
                       String categoryImage, String createdAt) {
        this.id = id;
        this.mainCategoryId = mainCategoryId;
        this.mainCategoryName = mainCategoryName;
        this.subCategoryName = subCategoryName;
        this.categoryImage = categoryImage;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
