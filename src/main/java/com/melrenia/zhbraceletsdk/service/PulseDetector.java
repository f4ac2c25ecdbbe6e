/*
 * Static heart-rate routines that work on a sample stream and on a SampleHistory ring holding raw
 * values and their deltas. The per-sample helpers are a median detrender, a 31-tap FIR filter, a
 * squared second-order IIR section, and a 200-sample range recorder whose results computeRate
 * reduces to a trimmed mean. processSample is the per-window step of the beat detector. It looks
 * for a strong delta peak and trough close together, turns their midpoint into a beat through
 * registerBeat and confirmBeat, and converts the gap between the last two beats into bpm for
 * smoothRate. All fields are static, so every caller shares one set of filter, smoothing and
 * threshold state, and samples must arrive in order.
 */
package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

//心率算法
class PulseDetector {
    // 带通滤波器参数
    static int windowSize = 125;
    /**
     * Divisor of the constant that gives omega in the static block.
     */
    static int sampleRate = 250;
    static double filterPole = 0.82;
    static double omega;
    static double filterCosTerm;
    static double filterB1;
    static double filterB2;
    static double filterA1;
    static double filterA2;
    static double filterA3;
    static double filterA4;
    static double filterC1;
    static double filterC2;
    static double filterC3;
    static double filterC4;

    // FIR 滤波器参数
    static double[] firCoefficients;
    /**
     * Ring of the last 31 FIR inputs; firIndex is the slot the next input overwrites and always
     * stays within 0..30.
     */
    private static double[] firHistory;
    private static int firIndex;
    /**
     * Copy of smoothedRate taken after each registered beat, and set to 0 when a rescan finds no
     * beat.
     */
    static int lastRate;
    /**
     * Set by detectRapidChange on a flat stretch and cleared by checkRecovery once the swing
     * returns.
     */
    static boolean resetPending;

    // 心率检测参数
    static int sampleStep;
    /**
     * Largest gap in samples between a delta peak and trough that still counts as one beat; also
     * the smallest search radius in confirmBeat.
     */
    static int minSpacing;
    /**
     * Search radius confirmBeat uses for medium beat gaps; longWindow is the radius for long gaps
     * and the offset past the last beat where rescans start.
     */
    static int shortWindow;
    static int longWindow;
    /**
     * Times windowSize gives 375 samples, the gap after the last beat beyond which the detector
     * rescans or treats the signal as lost.
     */
    static double windowFactor;
    static int ringIndex;
    static double ringSum;
    static int smoothedRate;
    static double[] rateRing;
    static int warmupCount;

    private static double[] envelopeRing;
    private static int envelopeIndex;
    private static double envelopeSum;
    static int sampleIndex;
    /**
     * Ring of the last 55 raw samples for medianDetrend; sortedCopy is scratch space that is
     * sorted on each call.
     */
    static double[] dataRing;
    static double[] sortedCopy;

    // IIR 滤波器内部状态
    static double[] outputHistory;
    static double[] inputHistory;
    static double[] auxHistory;
    static double[] auxBuffer;
    static int pendingCount;
    static int pendingFlag;
    /**
     * Sample count, running max and running min of the current 200-sample block in recordRange.
     */
    static int blockCount;
    static double blockMax;
    static double blockMin;
    static ArrayList<Double> rangeHistory;

    //FIR 滤波函数，31 阶
    static double firFilter(double input) {
        double output = 0.0;
        firHistory[firIndex] = input;

        for (int i = 0; i < 31; i++) {
            int historyIndex = (firIndex - i + 30) % 31;
            output += firCoefficients[i] * firHistory[historyIndex];
        }

        firIndex++;
        if (firIndex > 30) {
            firIndex = 0;
        }

        return output;
    }

    static {
        // The resulting response is [(1 - 2cos(omega) z^-1 + z^-2) / (1 - filterB1 z^-1 + filterB2
        // z^-2)]^2. It has double zeros on the unit circle at angle omega, so its gain at omega is
        // zero, and double poles at radius filterPole.
        omega = 314.1592653589793 / sampleRate;
        filterCosTerm = 2.0 * Math.cos(omega);
        filterB1 = filterPole * filterCosTerm;
        filterB2 = filterPole * filterPole;
        filterA1 = filterB1 * 2.0;
        // A1..A4 are the negated z^-1..z^-4 terms of the squared denominator, (b1^2 + 2*b2) for
        // z^-2. C1..C4 are the squared numerator terms with c = filterCosTerm.
        filterA2 = -(filterB2 * 2.0 + filterB1 * filterB1);
        filterA3 = 2.0 * filterB1 * filterB2;
        filterA4 = -(filterB2 * filterB2);
        filterC1 = -2.0 * filterCosTerm;
        filterC2 = 2.0 + filterCosTerm * filterCosTerm;
        filterC3 = -2.0 * filterCosTerm;
        filterC4 = 1.0;
        firCoefficients = new double[]{
            1.97999999999999976E-4,
            6.28000000000000039E-4,
            5.34000000000000009E-4,
            -0.00126499999999999996,
            -0.00409899999999999975,
            -0.00379300000000000023,
            0.00380699999999999989,
            0.01486599999999999875,
            0.01508099999999999906,
            -0.00759400000000000014,
            -0.04200900000000000024,
            -0.04895600000000000094,
            0.01117099999999999984,
            0.13576599999999999257,
            0.26531699999999998407,
            0.32067899999999999394,
            0.26531699999999998407,
            0.13576599999999999257,
            0.01117099999999999984,
            -0.04895600000000000094,
            -0.04200900000000000024,
            -0.00759400000000000014,
            0.01508099999999999906,
            0.01486599999999999875,
            0.00380699999999999989,
            -0.00379300000000000023,
            -0.00409899999999999975,
            -0.00126499999999999996,
            5.34000000000000009E-4,
            6.28000000000000039E-4,
            1.97999999999999976E-4
        };
        firHistory = new double[31];
        firIndex = 0;
        lastRate = 0;
        resetPending = false;
        sampleStep = 1;
        minSpacing = 12;
        shortWindow = 18;
        longWindow = 37;
        windowFactor = 3.0;
        ringIndex = 0;
        ringSum = 0.0;
        smoothedRate = 0;
        rateRing = new double[8];
        warmupCount = 0;
        envelopeRing = new double[321];
        envelopeIndex = 0;
        envelopeSum = 0.0;
        sampleIndex = 0;
        dataRing = new double[55];
        sortedCopy = new double[55];
        outputHistory = new double[4];
        inputHistory = new double[4];
        auxHistory = new double[4];
        auxBuffer = new double[5];
        pendingCount = 0;
        pendingFlag = 0;
        blockCount = 0;
        blockMax = -1000.0;
        blockMin = 1000.0;
    }

    //清空心率平滑状态
    static void reset() {
        ringSum = 0.0;
        ringIndex = 0;
        warmupCount = 0;
        smoothedRate = 0;
        lastRate = 0;
        for (int i = 0; i < 8; i++) {
            rateRing[i] = 0.0;
        }
    }

    /**
     * Walks from scanStart in steps of history.windowSize while a full step fits before count,
     * with lowered thresholds. A peak or trough found in one step is carried into the next so a
     * pair can span a boundary. Returns true if confirmBeat accepted at least one beat.
     */
    static boolean scanForBeats(long scanStart, long count, double upperThreshold, double lowerThreshold,
                                SampleHistory history, Handler handler) {
        double[] deltas = history.deltas;
        int capacity = history.capacity;
        boolean found = false;
        long windowSize = history.windowSize;
        long chunkCount = -1L;
        long currentHigh = -1L;
        // chunkCount only serves as the -1 "no index" sentinel. currentLow carries an
        // over-threshold (peak) index and currentHigh an under-threshold (trough) index.
        long currentLow = chunkCount;

        while (scanStart + windowSize < count) {
            long[] indices = findExtremaThreshold(deltas, capacity, scanStart,
                scanStart + windowSize, upperThreshold, lowerThreshold);
            long high = indices[0];
            long low = indices[1];

            // Goes on only when both a peak and a trough are available, counting carried ones;
            // otherwise this step's results replace the carries.
            if ((currentLow != chunkCount || high != chunkCount) && (currentHigh != chunkCount || low != chunkCount)) {
                if (currentLow != chunkCount) {
                    if (high == chunkCount) {
                        high = currentLow;
                    } else if (deltas[(int) (currentLow % (long) capacity)] > deltas[(int) (high % (long) capacity)]) {
                        high = currentLow;
                    }
                }

                if (currentHigh != chunkCount) {
                    if (low == chunkCount) {
                        low = currentHigh;
                    } else if (deltas[(int) (currentHigh % (long) capacity)] < deltas[(int) (low % (long) capacity)]) {
                        low = currentHigh;
                    }
                }

                // Too far apart to be one beat: the later of the two is carried and the earlier
                // one dropped.
                if (Math.abs(high - low) > minSpacing) {
                    if (low < high) {
                        currentLow = high;
                        currentHigh = chunkCount;
                    } else {
                        currentHigh = low;
                        currentLow = chunkCount;
                    }
                } else {
                    // Close pair: the beat sits at their midpoint, e.g. peak 500 and trough 492
                    // give 496. It is rejected if it falls within 0.4 of the expected interval
                    // after lastLow.
                    long midPoint = (high + low) / 2L;
                    if (midPoint - history.lastLow < history.threshold * 0.4) {
                        // 间隔过短，跳过
                    } else if (confirmBeat(midPoint, history, handler)) {
                        found = true;
                    }
                }
            } else {
                currentHigh = low;
                currentLow = high;
            }
            scanStart += windowSize;
        }

        return found;
    }

    /**
     * index1 and index2 are the max and min positions of the current window. A swing under 10% of
     * |value at lastHigh|, with more than 375 samples since lastLow, counts as a flat signal.
     */
    static boolean detectRapidChange(long index1, long index2, SampleHistory history) {
        if (history.lastHigh != -1L &&
            Math.abs(history.values[(int) (index1 % (long) history.capacity)] -
                history.values[(int) (index2 % (long) history.capacity)]) <
                Math.abs(history.values[(int) (history.lastHigh % (long) history.capacity)]) * 0.1 &&
            (double) (history.count - history.lastLow) > windowFactor * (double) windowSize) {
            resetPending = true;
            reset();
            return true;
        } else {
            return false;
        }
    }

    /**
     * lastHigh and lastLow are the previous and latest accepted beats. This refines lastLow,
     * rejects it if it is too close to lastHigh, and otherwise turns their gap into a rate, adapts
     * the thresholds, and shifts currentSample in as the new lastLow.
     */
    static boolean confirmBeat(long currentSample, SampleHistory history, Handler handler) {
        int windowRadius;
        // The search radius grows with the beat gap: more than 75 samples gives 37, more than 37.5
        // gives 18, otherwise minSpacing (12).
        if ((double) (history.lastLow - history.lastHigh) > (double) windowSize * 0.6) {
            windowRadius = longWindow;
        } else if ((double) (history.lastLow - history.lastHigh) > (double) windowSize * 0.3) {
            windowRadius = shortWindow;
        } else {
            windowRadius = minSpacing;
        }

        long startIndex = history.lastLow - windowRadius;
        long endIndex = history.lastLow + windowRadius;
        long[] extrema = findExtremaThreshold(history.deltas, history.capacity, startIndex, endIndex,
            history.sum * 0.01, history.total * 0.01);

        long lastOvershoot = extrema[0];
        long lastUndershoot = extrema[1];

        // The refined position is used only if both extremes pass the full thresholds and each is
        // a strict local extreme against its neighbours sampleStep away.
        if (lastOvershoot != 1L && lastOvershoot != -1L && lastUndershoot != -1L &&
            history.deltas[(int) (lastOvershoot % (long) history.capacity)] > history.sum &&
            history.deltas[(int) (lastUndershoot % (long) history.capacity)] < history.total &&
            history.deltas[(int) ((lastOvershoot + sampleStep) % (long) history.capacity)] <
            history.deltas[(int) (lastOvershoot % (long) history.capacity)] &&
            history.deltas[(int) ((lastOvershoot - sampleStep) % (long) history.capacity)] <
            history.deltas[(int) (lastOvershoot % (long) history.capacity)] &&
            history.deltas[(int) ((lastUndershoot + sampleStep) % (long) history.capacity)] >
            history.deltas[(int) (lastUndershoot % (long) history.capacity)] &&
            history.deltas[(int) ((lastUndershoot - sampleStep) % (long) history.capacity)] >
            history.deltas[(int) (lastUndershoot % (long) history.capacity)]) {

            long beatCenter = (lastOvershoot + lastUndershoot) / 2L;
            if ((double) (beatCenter - history.lastHigh) > history.threshold * 0.4) {
                history.lastLow = beatCenter;
            }
        }

        // Rejected: currentSample replaces lastLow, the pair carries are dropped, and the running
        // value bounds are zeroed.
        if ((double) (history.lastLow - history.lastHigh) < history.threshold * 0.4) {
            history.lastLow = currentSample;
            history.peakIndex = -1L;
            history.troughIndex = -1L;
            history.minValue = 0.0;
            history.maxValue = 0.0;
            return false;
        } else {
            double intervalSamples = (double) (history.lastLow - history.lastHigh);
            double windowTimeMs = (double) windowSize;
            // Reduces to 7500 / interval: an interval of 125 samples gives 60 bpm and 100 samples
            // gives 75.
            double bpm = 60000.0 / (1000.0 * intervalSamples / windowTimeMs);
            smoothRate(bpm);

            double amplitudeOver = lastOvershoot == -1 ? 0.0 : history.deltas[(int) (lastOvershoot % (long) history.capacity)] * history.smoothing;
            double amplitudeUnder = lastUndershoot == -1 ? 0.0 : history.deltas[(int) (lastUndershoot % (long) history.capacity)] * history.smoothing;

            // An amplitude within 0.3x..3x of sum is blended in at 3/8. A small positive amplitude
            // outside that band pulls sum toward their harmonic mean, e.g. sum 1 and 0.2 give
            // 0.333.
            if (amplitudeOver > history.sum * 0.3 && amplitudeOver < history.sum * 3.0) {
                history.sum = history.sum * 0.625 + amplitudeOver * 0.375;
            } else if (amplitudeOver > 0.0 && amplitudeOver < 10.0) {
                history.sum = history.sum * (2.0 * amplitudeOver) / (history.sum + amplitudeOver);
            }

            // The same rules mirrored for the negative total: with total -1, the band is -3..-0.3.
            if (amplitudeUnder < history.total * 0.3 && amplitudeUnder > history.total * 3.0) {
                history.total = history.total * 0.625 + amplitudeUnder * 0.375;
            } else if (amplitudeUnder < 0.0 && amplitudeUnder > -10.0) {
                history.total = history.total * (2.0 * amplitudeUnder) / (history.total + amplitudeUnder);
            }

            // The clamps keep sum at least 0.1 and total at most -0.1, so the harmonic-mean
            // denominators above stay nonzero.
            if (history.sum < 0.1) history.sum = 0.1;
            if (history.total > -0.1) history.total = -0.1;

            // Only a beat value within 0.5x..2x of gain updates threshold, the expected interval,
            // at 1/8 weight: threshold 100 and interval 120 give 102.5. Other values move gain
            // slowly.
            double signalAmplitude = history.values[(int) (history.lastLow % (long) history.capacity)];
            if (signalAmplitude > history.gain * 0.5 && signalAmplitude < history.gain * 2.0) {
                history.threshold = history.threshold * 0.875 + intervalSamples * 0.125;
                history.gain = history.gain * 0.9 + signalAmplitude * 0.1;
            } else {
                history.gain = history.gain * 0.97 + signalAmplitude * 0.03;
            }

            history.lastHigh = history.lastLow;
            history.lastLow = currentSample;
            history.peakIndex = -1L;
            history.troughIndex = -1L;
            return true;
        }
    }

    /**
     * Handles one window of history.windowSize samples from history.count. It returns true after
     * every advance except a recovery skip, which returns false.
     */
    static boolean processSample(SampleHistory history, Handler handler) {
        // Waits until at least 22 samples past the window end have been written, so delta lookups
        // beyond the window stay valid.
        if (history.count + history.windowSize > history.writeIndex - 22L) {
            return true;
        }

        long[] globalExtrema = findExtrema(history.values, history.capacity,
            history.count, history.count + history.windowSize);
        long globalMaxIdx = globalExtrema[0];
        long globalMinIdx = globalExtrema[1];

        // minValue ends up holding the largest value seen since the last beat and maxValue the
        // smallest.
        if (history.values[(int) (globalMaxIdx % (long) history.capacity)] > history.minValue) {
            history.minValue = history.values[(int) (globalMaxIdx % (long) history.capacity)];
        }
        if (history.values[(int) (globalMinIdx % (long) history.capacity)] < history.maxValue) {
            history.maxValue = history.values[(int) (globalMinIdx % (long) history.capacity)];
        }

        // On a flat signal the window is skipped and the history reset; checkRecovery then skips
        // the first window whose swing returns.
        if (detectRapidChange(globalMaxIdx, globalMinIdx, history)) {
            history.count += history.windowSize;
            history.reset();
            return true;
        }

        if (checkRecovery(globalMaxIdx, globalMinIdx, history)) {
            history.count += history.windowSize;
            return false;
        }

        long[] thresholdExtrema = findExtremaThreshold(history.deltas, history.capacity,
            history.count, history.count + history.windowSize, history.sum, history.total);

        long overshootIndx = thresholdExtrema[0];
        long undershootIndx = thresholdExtrema[1];

        // With no peak or no trough, counting carries, no beat can form: this window's finds
        // become the carries, and after 375 samples of silence a rescan runs that resets all state
        // if it finds nothing.
        if (history.peakIndex == -1L && overshootIndx == -1L ||
            history.troughIndex == -1L && undershootIndx == -1L) {

            history.troughIndex = undershootIndx;
            history.peakIndex = overshootIndx;

            if (history.lastLow != -1L &&
                (double) (history.count - history.lastLow) > windowFactor * (double) windowSize) {

                long searchStart = history.lastLow + longWindow;
                double upperThresh = history.sum * 0.6;
                double lowerThresh = history.total * 0.6;

                if (!scanForBeats(searchStart, history.count, upperThresh, lowerThresh, history, handler)) {
                    lastRate = 0;
                    history.reset();
                    reset();
                }
            }

            history.count += history.windowSize;
            return true;
        }

        // The stronger of the carried and the new extreme wins on each side, as in scanForBeats.
        if (history.peakIndex != -1L &&
            (overshootIndx == -1L ||
                history.deltas[(int) (history.peakIndex % (long) history.capacity)] >
                    history.deltas[(int) (overshootIndx % (long) history.capacity)])) {
            overshootIndx = history.peakIndex;
        }

        if (history.troughIndex != -1L &&
            (undershootIndx == -1L ||
                history.deltas[(int) (history.troughIndex % (long) history.capacity)] <
                    history.deltas[(int) (undershootIndx % (long) history.capacity)])) {
            undershootIndx = history.troughIndex;
        }

        // Pairs more than minSpacing apart keep only the later extreme as a carry and may trigger
        // the same silence rescan.
        if (Math.abs(overshootIndx - undershootIndx) > minSpacing) {
            if (undershootIndx < overshootIndx) {
                history.peakIndex = overshootIndx;
                history.troughIndex = -1L;
            } else {
                history.peakIndex = -1L;
                history.troughIndex = undershootIndx;
            }

            if (history.lastLow != -1L &&
                (double) (history.count - history.lastLow) > windowFactor * (double) windowSize) {

                long searchStart = history.lastLow + longWindow;
                double upperThresh = history.sum * 0.6;
                double lowerThresh = history.total * 0.6;

                if (!scanForBeats(searchStart, history.count, upperThresh, lowerThresh, history, handler)) {
                    lastRate = 0;
                    history.reset();
                    reset();
                }
            }
        } else {
            // Close pair: their midpoint is the beat, and the value bounds restart from the first
            // sample after the window.
            long beatTime = (overshootIndx + undershootIndx) / 2L;
            registerBeat(beatTime, history, handler);

            history.maxValue = history.values[(int) ((history.count + history.windowSize) % (long) history.capacity)];
            history.minValue = history.maxValue;
            history.peakIndex = -1L;
            history.troughIndex = -1L;
        }

        history.count += history.windowSize;
        return true;
    }

    static long[] findExtrema(double[] buffer, int capacity, long start, long end) {
        long overshootIdx;
        long undershootIdx;

        // The + capacity lets a start as low as -capacity map into the ring. Equal positions, a
        // zero span or a whole multiple of capacity, scan nothing and return start for both.
        int startPos = (int) ((start + (long) capacity) % (long) capacity);
        int endPos = (int) ((end + (long) capacity) % (long) capacity);

        double maxValue = buffer[startPos];
        double minValue = buffer[startPos];
        overshootIdx = startPos;
        undershootIdx = startPos;

        if (startPos <= endPos) {
            for (int i = startPos; i < endPos; i++) {
                if (buffer[i] > maxValue) {
                    maxValue = buffer[i];
                    overshootIdx = i;
                }
                if (buffer[i] < minValue) {
                    minValue = buffer[i];
                    undershootIdx = i;
                }
            }
        } else {
            for (int i = startPos; i < capacity; i++) {
                if (buffer[i] > maxValue) {
                    maxValue = buffer[i];
                    overshootIdx = i;
                }
                if (buffer[i] < minValue) {
                    minValue = buffer[i];
                    undershootIdx = i;
                }
            }
            // Positions after the wrap are reported as capacity + i so they stay above the
            // pre-wrap ones.
            for (int i = 0; i < endPos; i++) {
                if (buffer[i] > maxValue) {
                    maxValue = buffer[i];
                    overshootIdx = capacity + i;
                }
                if (buffer[i] < minValue) {
                    minValue = buffer[i];
                    undershootIdx = capacity + i;
                }
            }
        }

        // 环形缓冲区位置换算回绝对采样序号
        long wrapOffset = start / (long) capacity * (long) capacity;
        // Adds the multiple of capacity that start lies in. Capacity 1000, start 1950, end 2075
        // and a max at slot 10 give 1010 + 1000 = 2010.
        if (wrapOffset > 0L) {
            overshootIdx += wrapOffset;
            undershootIdx += wrapOffset;
        }

        long[] result = new long[2];
        result[0] = overshootIdx;
        result[1] = undershootIdx;
        return result;
    }

    /**
     * Like findExtrema, but a value must be strictly above overshootThreshold or below
     * undershootThreshold. Each side returns -1 if none is, and ties keep the first occurrence.
     */
    static long[] findExtremaThreshold(double[] buffer, int capacity, long start, long end,
                                       double overshootThreshold, double undershootThreshold) {
        long overshootIndex = -1L;
        long undershootIndex = -1L;

        int startPos = (int) ((start + (long) capacity) % (long) capacity);
        int endPos = (int) ((end + (long) capacity) % (long) capacity);

        double currentMaxValue = overshootThreshold;
        double currentMinValue = undershootThreshold;

        if (startPos <= endPos) {
            for (int i = startPos; i < endPos; i++) {
                if (buffer[i] > currentMaxValue) {
                    currentMaxValue = buffer[i];
                    overshootIndex = i;
                }
                if (buffer[i] < currentMinValue) {
                    currentMinValue = buffer[i];
                    undershootIndex = i;
                }
            }
        } else {
            for (int i = startPos; i < capacity; i++) {
                if (buffer[i] > currentMaxValue) {
                    currentMaxValue = buffer[i];
                    overshootIndex = i;
                }
                if (buffer[i] < currentMinValue) {
                    currentMinValue = buffer[i];
                    undershootIndex = i;
                }
            }
            for (int i = 0; i < endPos; i++) {
                if (buffer[i] > currentMaxValue) {
                    currentMaxValue = buffer[i];
                    overshootIndex = capacity + i;
                }
                if (buffer[i] < currentMinValue) {
                    currentMinValue = buffer[i];
                    undershootIndex = capacity + i;
                }
            }
        }

        long bufferOffset = start / (long) capacity * (long) capacity;
        // The offset is added only to real finds so the -1 sentinel survives.
        if (undershootIndex != -1L) {
            undershootIndex += bufferOffset;
        }
        if (overshootIndex != -1L) {
            overshootIndex += bufferOffset;
        }

        long[] result = new long[2];
        result[0] = overshootIndex;
        result[1] = undershootIndex;
        return result;
    }

    //滑动平均平滑心率
    static int smoothRate(double rawRate) {
        // The first three rates after a reset are dropped, and the current smoothed value is
        // returned unchanged.
        if (warmupCount < 3) {
            warmupCount++;
            return smoothedRate;
        }

        // The ring starts at zeros and the sum is always divided by 8, so the average builds up
        // over eight entries: a first 80 gives 10.
        ringSum -= rateRing[ringIndex];
        rateRing[ringIndex] = rawRate;
        ringSum += rawRate;
        ringIndex = (ringIndex + 1) % 8;
        smoothedRate = (int) Math.round(ringSum / 8.0);
        return smoothedRate;
    }

    /**
     * Must run before recordRange or computeRate, since rangeHistory is null until then.
     */
    static void resetHistory() {
        rangeHistory = new ArrayList<>();
        blockCount = 0;
        rangeHistory.clear();
        blockMax = -1000.0;
        blockMin = 1000.0;
    }

    /**
     * While resetPending, a window swing above half of |value at lastHigh| ends the pause.
     */
    static boolean checkRecovery(long state1, long state2, SampleHistory history) {
        if (resetPending && history.lastHigh != -1L &&
            Math.abs(history.values[(int) (state1 % (long) history.capacity)] -
                history.values[(int) (state2 % (long) history.capacity)]) >
                Math.abs(history.values[(int) (history.lastHigh % (long) history.capacity)]) * 0.5) {
            resetPending = false;
            return true;
        }
        return false;
    }

    /**
     * The first calls only shift beats in, so a rate needs two known beats.
     */
    static boolean registerBeat(long beatIndex, SampleHistory history, Handler handler) {
        if (history.lastHigh == -1L || history.lastLow == -1L) {
            history.lastHigh = history.lastLow;
            history.lastLow = beatIndex;
            return true;
        }

        double intervalSamples = (double) (beatIndex - history.lastLow);

        // Below 0.4 of the expected interval, the beat is ignored and the state is unchanged.
        if (intervalSamples < history.threshold * 0.4) {
            return false;
        }

        // A normal interval is below 1.66x; longer ones under 375 samples are searched for a
        // missed beat before this one is confirmed.
        if (intervalSamples < history.threshold * 1.66) {
            confirmBeat(beatIndex, history, handler);
        } else if (intervalSamples < windowFactor * (double) windowSize) {
            // The search leaves out 20% at each end: lastLow 1000 and beatIndex 1250 give the span
            // 1050..1200, with thresholds at 60%.
            double searchRange = intervalSamples * 0.2;
            long[] extrema = findExtremaThreshold(history.deltas, history.capacity,
                (long) ((double) history.lastLow + searchRange),
                (long) ((double) beatIndex - searchRange),
                history.sum * 0.6, history.total * 0.6);

            long overshootIdx = extrema[0];
            long undershootIdx = extrema[1];

            if (overshootIdx != -1L && undershootIdx != -1L) {
                long center = (overshootIdx + undershootIdx) / 2L;
                confirmBeat(center, history, handler);
            }

            confirmBeat(beatIndex, history, handler);
        }

        // Intervals of 375 samples or more reach here without any confirmation.
        lastRate = smoothedRate;
        return true;
    }

    /**
     * Returns 0 until the ring first fills. After that it returns the sample 27 positions before
     * the newest, the centre of the 55-sample window, minus the window median, so output lags
     * input by 27 samples.
     */
    static double medianDetrend(double newSample) {
        dataRing[sampleIndex % 55] = newSample;
        sampleIndex++;

        if (sampleIndex < 55) {
            return 0.0;
        }

        for (int i = 0; i < 55; i++) {
            sortedCopy[i] = dataRing[i];
        }

        for (int i = 0; i < 54; i++) {
            for (int j = 0; j < 54 - i; j++) {
                if (sortedCopy[j] > sortedCopy[j + 1]) {
                    double temp = sortedCopy[j];
                    sortedCopy[j] = sortedCopy[j + 1];
                    sortedCopy[j + 1] = temp;
                }
            }
        }

        double median = sortedCopy[27];
        // On the 55th sample, sampleIndex is 55, giving slot 27, the centre of slots 0..54.
        int medianPos = (sampleIndex - 28) % 55;
        return dataRing[medianPos] - median;
    }

    /**
     * Sorts rangeHistory in place. With more than 15 entries, it drops the five largest and the
     * smallest and truncates the mean of the rest, so 16 entries average 10. Fewer entries give
     * 100, and the result is clamped to 0..200.
     */
    static int computeRate() {
        Collections.sort(rangeHistory);
        int rate = 100;

        if (rangeHistory.size() > 15) {
            // 删除离群值
            rangeHistory.remove(rangeHistory.size() - 1);
            rangeHistory.remove(rangeHistory.size() - 1);
            rangeHistory.remove(rangeHistory.size() - 1);
            rangeHistory.remove(rangeHistory.size() - 1);
            rangeHistory.remove(rangeHistory.size() - 1);
            rangeHistory.remove(0);

            double sum = 0.0;
            for (double val : rangeHistory) {
                sum += val;
            }

            rate = (int) (sum / (double) rangeHistory.size());
        }

        if (rate < 0) {
            rate = 0;
        }
        if (rate > 200) {
            rate = 200;
        }
        return rate;
    }

    /**
     * Feedback uses A1..A4 on the last four outputs, then the current input plus C1..C4 on the
     * last four inputs.
     */
    static double iirFilter(double input) {
        double output = filterA1 * outputHistory[3] + filterA2 * outputHistory[2] +
            filterA3 * outputHistory[1] + filterA4 * outputHistory[0] + input;
        output = output + filterC1 * inputHistory[3] + filterC2 * inputHistory[2] +
            filterC3 * inputHistory[1] + filterC4 * inputHistory[0];

        // The shifts run after the output is computed so the histories still hold the previous
        // samples during the sum.
        outputHistory[0] = outputHistory[1];
        outputHistory[1] = outputHistory[2];
        outputHistory[2] = outputHistory[3];
        outputHistory[3] = output;

        inputHistory[0] = inputHistory[1];
        inputHistory[1] = inputHistory[2];
        inputHistory[2] = inputHistory[3];
        inputHistory[3] = input;

        return output;
    }

    /**
     * The ±1000 starting bounds are replaced by the first sample of each block when it lies inside
     * that range.
     */
    static void recordRange(double currentSample) {
        if (currentSample > blockMax) {
            blockMax = currentSample;
        }
        if (currentSample < blockMin) {
            blockMin = currentSample;
        }

        blockCount++;
        // Every 200 samples, the block's max minus min is appended for computeRate and the bounds
        // restart.
        if (blockCount == 200) {
            blockCount = 0;
            rangeHistory.add(blockMax - blockMin);
            blockMax = -1000.0;
            blockMin = 1000.0;
        }
    }
}
