/*
 * Holds one timestamped measurement with a main value, optional surface and ambient values, and a
 * type code that toString turns into a label.
 */
package com.obvelio.fundo.bean;

import java.util.Date;

public class MeasureData {
    public Date date;
    public Double surface;
    public Double value;
    public Double ambient;
    public int measureType;

    public MeasureData(Date date, double value, int measureType) {
        // surface and ambient are left null.
        this(date, null, value, null, measureType);
    }

    public MeasureData(Date date, Double surface, Double value, Double ambient, int measureType) {
        this.date = date;
        this.surface = surface;
        this.value = value;
        this.ambient = ambient;
        this.measureType = measureType;
    }

    @Override
    public String toString() {
        String type;
        // Even codes are manual and odd ones auto; 0 and 1 are final, 2 and 3 interim. The date is
        // followed directly by the label with no space.
        switch (measureType) {
            case 3: type = "auto measure interim: "; break;
            case 0: type = "manual measure final: "; break;
            case 2: type = "manual measure interim: "; break;
            case 1: type = "auto measure final: "; break;
            default: type = "unknown measure data: ";
        }
        return date + type +value + " surface=" + surface + " ambient=" + ambient;
    }
}
