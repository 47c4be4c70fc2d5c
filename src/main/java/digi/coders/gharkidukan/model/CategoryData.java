package digi.coders.gharkidukan.model;

/**
 * A category as listed on the home screen; the list that CategoryFragmen keeps stays empty, since
 * the rows are built as CatModel.
 */
public class CategoryData {
}
