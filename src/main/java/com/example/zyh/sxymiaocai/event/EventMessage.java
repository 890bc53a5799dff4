/*
 * Carries one event on an event bus: an integer action code says what happened, and a payload
 * field holds the value that goes with it. Each constructor sets the action and only the payload
 * for its kind, so the other fields keep Java defaults (null, 0 or 0.0), and a receiver must read
 * the getter matching the constructor the sender used.
 */
package com.example.zyh.sxymiaocai.event;

public class EventMessage {
    /**
     * Action codes whose values equal their suffixes; CODE_26 is declared before CODE_25, but each
     * value still matches its name.
     */
    public final static int CODE_10 = 10;
    public final static int CODE_11 = 11;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    public final static int CODE_14 = 14;
    public final static int CODE_15 = 15;
    public final static int CODE_16 = 16;
    public final static int CODE_17 = 17;
    public final static int CODE_18 = 18;
    public final static int CODE_19 = 19;
    public final static int CODE_20 = 20;
    public final static int CODE_21 = 21;
    public final static int CODE_22 = 22;
    public final static int CODE_23 = 23;
    public final static int CODE_24 = 24;
    public final static int CODE_26 = 26;
    public final static int CODE_25 = 25;
    public final static int CODE_27 = 27;

    private int action;
    private String data;
    private long data2;
    private double data3;
    private String twoData;
    private String threeData;

    public EventMessage(int action, String data) {
        this.action = action;
        this.data = data;
    }

    public EventMessage(int action) {
        this.action = action;
    }

    /**
     * The only constructor that sets twoData, threeData and courId; the shorter constructors leave
     * them null or 0.
     */
    public EventMessage(int action, String data, String twoData, String threeData, int courId) {
        this.action = action;
        this.data = data;
        this.twoData = twoData;
        this.threeData = threeData;
        this.courId = courId;
    }

    /**
     * An int argument also binds here rather than to the double overload, because int-to-long is
     * the more specific widening; new EventMessage(5, 7) stores 7 in data2.
     */
    public EventMessage(int action, long data2) {
        this.action = action;
        this.data2 = data2;
    }

    public EventMessage(int action, double data3) {
        this.action = action;
        this.data3 = data3;
    }

    /**
     * Accessor for twoData under an underscore name, so reflection or bean tools see the property
     * as two_data rather than twoData.
     */
    public String getTwo_data() {
        return twoData;
    }

    public void setTwo_data(String twoData) {
        this.twoData = twoData;
    }

    public String getThree_data() {
        return threeData;
    }

    public void setThree_data(String threeData) {
        this.threeData = threeData;
    }

    public double getData3() {
        return data3;
    }

    public void setData3(double data3) {
        this.data3 = data3;
    }

    public long getdata2() {
        return data2;
    }

    public void setdata2(long data2) {
        this.data2 = data2;
    }

    /**
     * Set only by the five-argument constructor or setCourId; otherwise 0.
     */
    private int courId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCourId() {
        return courId;
    }

    public void setCourId(int courId) {
        this.courId = courId;
    }
}
