/*
 * Gives FoodDbManager a callback object that holds the DbManager starting the copy.
 */
package app.db2;

import app.food2.FoodDbManager;

public final class FoodDbCallback implements FoodDbManager.Callback {
    public final DbManager dbManager;

    public FoodDbCallback(DbManager dbManager) {
        this.dbManager = dbManager;
    }
}
