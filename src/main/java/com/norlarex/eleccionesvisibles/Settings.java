/*
 * Holds session values in one lazily created instance reached through i(): the district with its
 * party ids, the PIN with its role name, and whether a TAN is available. reset replaces the
 * instance, so every value starts over, while a reference to the old instance still sees the old
 * values.
 */
package com.norlarex.eleccionesvisibles;

import java.util.ArrayList;

public class Settings {
    private static Settings instance;
    private String district;
    private String pin = null;
    private String role = null;
    private boolean hasTan = false;
    private ArrayList<Integer> parties;

    public void setDistrict(String district, int[] parties) {
        this.district = district;
        // Copies the array into a new list and replaces any earlier one; a null array throws in
        // the loop.
        this.parties = new ArrayList<>();
        for (int i : parties){
            this.parties.add(i);
        }
    }

    public String getDistrict(){
        return district;
    }

    public ArrayList<Integer> getParties() {
        return parties;
    }

    public boolean hasTan(){
        return hasTan;
    }

    public void clearTan(){
        hasTan = false;
    }

    public static final Settings i() {
        if (instance == null)
            instance = new Settings();

        return instance;
    }

    public static final void reset()
    {
        instance = new Settings();
    }

    private Settings()
    {

    }

    public String getPin() {
        return pin;
    }

    public boolean hasPin() {
        return getPin() != null;
    }

    /**
     * All three values are set together, so the role and the TAN flag always belong to the current
     * PIN.
     */
    public void setPin(String pin, String role, boolean hasTan) {
        this.pin = pin;
        this.role = role;
        this.hasTan = hasTan;
    }

    public String getRoleName() {
        return role;
    }
}
