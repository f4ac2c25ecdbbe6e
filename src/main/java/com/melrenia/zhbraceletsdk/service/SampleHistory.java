/*
 * Keeps a fixed-size ring buffer of doubled samples and, in a parallel array, each sample's
 * difference from the sample written just before it. reset clears the running sums, the thresholds
 * and the peak and trough markers, but leaves both arrays and writeIndex as they are. minValue and
 * maxValue are static, so every instance shares them and any reset changes them for all.
 */
package com.melrenia.zhbraceletsdk.service;

class SampleHistory {
    static double minValue = Double.MIN_VALUE;
    static double maxValue = Double.MAX_VALUE;
    int capacity = 8000;
    double[] values = new double[capacity];
    long writeIndex = 0;
    double[] deltas = new double[capacity];
    long count = 0;
    int windowSize = 12;
    double sum = 0;
    double total = 0;
    double smoothing  = 0.5;
    long lastLow = -1;
    long lastHigh = -1;
    double threshold = 107;
    double gain = 2.0;
    long peakIndex = -1;
    long troughIndex = -1;

    void reset() {
        minValue = Double.MIN_VALUE;
        maxValue = Double.MAX_VALUE;
        sum = 0;
        total = 0;
        smoothing = 0.5;
        threshold = 107;
        gain = 2.0;
        peakIndex = -1;
        troughIndex = -1;
        lastLow = -1;
        lastHigh = -1;
    }

    // Stores the doubled sample in a ring buffer along with its difference to the previous one
    void addSample(double value) {
        long h = writeIndex;
        long i = writeIndex - 1;
        // On the first write i is -1, so prevIndex becomes (-1 + 8000) % 8000 = 7999. The delta is
        // then taken against that still-zero slot: a first sample of 3 stores 6 and a delta of 6.
        int prevIndex = (int)((i + capacity) % capacity);
        int index = (int)(h % capacity);
        this.values[index] = value * 2;
        this.deltas[index] = (this.values[index] - this.values[prevIndex]);
        this.writeIndex = h + 1;
    }
}
