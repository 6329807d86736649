/*
 * Holds the details of a train search and its result as JSON: the train ID, adult, child and
 * infant passenger counts, departure date, origin and destination, and the Jadwal list under
 * "jadwal". Gson maps each annotated key to its field, and the class itself only stores and
 * returns values.
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JadwalResult {
    @SerializedName("trainID") private String trainID;
    /**
     * Passenger counts are strings, so any total such as adults plus children needs parsing first;
     * "2" + "1" joined as strings gives "21", not 3.
     */
    @SerializedName("paxAdult") private String paxAdult;
    @SerializedName("paxChild") private String paxChild;
    @SerializedName("paxInfant") private String paxInfant;
    @SerializedName("departDate") private String departDate;
    @SerializedName("origin") private String origin;
    @SerializedName("destination") private String destination;
    /**
     * Uses the same "jadwal" key and Jadwal element type as JadwalKereta, so the same entry
     * parsing applies to both replies.
     */
    @SerializedName("jadwal") private ArrayList<Jadwal> ka_jadwal;

    public JadwalResult(String trainID, String paxAdult, String paxChild, String paxInfant, String departDate, String origin, String destination, ArrayList<Jadwal> ka_jadwal) {
        this.trainID = trainID;
        this.paxAdult = paxAdult;
        this.paxChild = paxChild;
        this.paxInfant = paxInfant;
        this.departDate = departDate;
        this.origin = origin;
        this.destination = destination;
        this.ka_jadwal = ka_jadwal;
    }

    public String getTrainID() {
        return trainID;
    }

    public void setTrainID(String trainID) {
        this.trainID = trainID;
    }

    public String getPaxAdult() {
        return paxAdult;
    }

    public void setPaxAdult(String paxAdult) {
        this.paxAdult = paxAdult;
    }

    public String getPaxChild() {
        return paxChild;
    }

    public void setPaxChild(String paxChild) {
        this.paxChild = paxChild;
    }

    public String getPaxInfant() {
        return paxInfant;
    }

    public void setPaxInfant(String paxInfant) {
        this.paxInfant = paxInfant;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Returns the stored list itself rather than a copy; sorting or filtering it in place changes
     * what every holder of this object sees.
     */
    public ArrayList<Jadwal> getKa_jadwal() {
        return ka_jadwal;
    }

    public void setKa_jadwal(ArrayList<Jadwal> ka_jadwal) {
        this.ka_jadwal = ka_jadwal;
    }
}
