/*
 * An immutable contact pair of name and number, exposed only through toString, which prints it as
 * "name: number".
 */
package com.garmetor.wristband2.bean;

/**
 * A contact stored on the band.
 */
public class WristbandContacts {

    private final String name;
    private final String number;

    public WristbandContacts(String name, String number) {
        this.name = name;
        this.number = number;
    }

    @Override
    public String toString() {
        return name + ": " + number;
    }
}
