/*
 * Holds one timestamped sample of distance, calories and speed with an int type; the
 * three-argument constructor forwards to the full one with distance and speed null, so only
 * calories carries a value.
 */
package com.valbelia.command;

import java.util.Date;

public class TimeProfileServer {

    public TimeProfileServer(Date ts, double calorie, int type) {
        // The Double casts box calorie and give the nulls the types of the five-argument
        // signature.
        this(ts, null, (Double)calorie, (Double)null, type);
    }

    public TimeProfileServer(Date ts, Double distance_, Double calorie, Double speed, int type) {
        this.timestamp = ts;
        this.distance = distance_;
        this.calories = calorie;
        this.speed = speed;
        this.type = type;
    }

    public Date timestamp;

    public Double distance;

    public Double calories;

    public Double speed;

    public int type;
}
