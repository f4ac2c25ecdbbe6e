/*
 * Wraps one double sample. Despite the field name it is separate from EcgBean, and it has no
 * no-arg constructor.
 */
package com.dradanor.osportplus.bean;

public class PpgBean {
    private double EcgBeanData;

    public double getEcgBeanData() {
        return EcgBeanData;
    }

    public void setEcgBeanData(double ecgBeanData) {
        EcgBeanData = ecgBeanData;
    }

    public PpgBean(double data) {
        setEcgBeanData(data);

    }

}
