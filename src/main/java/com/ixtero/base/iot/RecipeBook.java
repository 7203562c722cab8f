/*
 * Holds a single boolean flag, which the constructor always sets.
 */
package com.ixtero.base.iot;

public class RecipeBook {

    public boolean mIsRecipeBook =false;

    public RecipeBook(boolean mIsRecipeBook) {
        this.mIsRecipeBook = mIsRecipeBook;
    }
}
