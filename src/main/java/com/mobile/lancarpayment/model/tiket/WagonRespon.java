/*
 * Wraps a wagon reply read by Gson: a success flag, a wagon count and the Wagon list under "data".
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WagonRespon {

    @SerializedName("result")
    private boolean result;
    /**
     * wagCount comes from its own key and is not derived from the list, so it can differ from
     * wagons.size(); an absent key leaves it 0.
     */
    @SerializedName("wagon_count")
    private int wagCount;
    @SerializedName("data")
    private ArrayList<Wagon> wagons;

    public WagonRespon(boolean result, int wagCount, ArrayList<Wagon> wagons) {
        this.result = result;
        this.wagCount = wagCount;
        this.wagons = wagons;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getWagCount() {
        return wagCount;
    }

    public void setWagCount(int wagCount) {
        this.wagCount = wagCount;
    }

    public ArrayList<Wagon> getWagons() {
        return wagons;
    }

    public void setWagons(ArrayList<Wagon> wagons) {
        this.wagons = wagons;
    }
}
