/*
 * Groups one record of each of three database entities, GPS sport, sport and swim, in one holder.
 * Any of them may be null, because the no-arg constructor leaves all three unset.
 */
package com.dradanor.osportplus.bean;

import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;

public class BleSportSwimBean implements Comparable<BleSportSwimBean>{
    BleGPSSport bleGPSSport;
    BleSport bleSport ;
    BleSwim bleSwim ;

    public BleSportSwimBean() {
    }

    public BleSportSwimBean(BleGPSSport bleGPSSport, BleSport bleSport, BleSwim bleSwim) {
        this.bleGPSSport = bleGPSSport;
        this.bleSport = bleSport;
        this.bleSwim = bleSwim;
    }

    public BleGPSSport getBleGPSSport() {
        return bleGPSSport;
    }

    public void setBleGPSSport(BleGPSSport bleGPSSport) {
        this.bleGPSSport = bleGPSSport;
    }

    public BleSport getBleSport() {
        return bleSport;
    }

    public void setBleSport(BleSport bleSport) {
        this.bleSport = bleSport;
    }

    public BleSwim getBleSwim() {
        return bleSwim;
    }

    public void setBleSwim(BleSwim bleSwim) {
        this.bleSwim = bleSwim;
    }



    /**
     * Returns 0 for every pair, so a stable sort such as Collections.sort keeps the input order,
     * and a TreeSet or TreeMap would keep only one instance.
     */
    @Override
    public int compareTo(BleSportSwimBean o) {
        return 0;
    }
}
