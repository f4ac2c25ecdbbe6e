/*
 * Detects beats in a sampled waveform and turns the spacing between them into a smoothed rate,
 * keeping all filter and detector state in static fields shared by every caller. Three filters can
 * condition the samples, each with its own history: a 31-tap FIR, a running median subtraction and
 * a fourth-order IIR. processSegment drives detection by consuming one window of a SampleHistory
 * at a time, locating its extremes and passing beat candidates to processPeakCandidate, scanPeaks
 * and updatePeakState, which refine positions, adapt thresholds and feed smoothRate. Positions
 * into SampleHistory are absolute sample counts, reduced modulo its capacity before each array
 * access. After a timeout or a flat window, state is cleared with resetState and
 * SampleHistory.reset.
 */
package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;

class HeartRateProcessor {
    /**
     * Numerator and denominator coefficients of biquadFilter, computed once in the static
     * initializer from angularFrequency and poleRadius; index 3 weights the value from the
     * previous call and index 0 the value from four calls back.
     */
    static double numeratorCoef2;
    static double numeratorCoef1;
    static double numeratorCoef0;
    static double numeratorCoef3;
    private static double historyTotal;
    static int cycleLength = 25;
    /**
     * ringIndex, ringSum and the 8-entry ringBuffer hold smoothRate's moving average; ringSum
     * always equals the total of ringBuffer.
     */
    static int ringIndex;
    static double ringSum;
    /**
     * Published rate: copied from currentRate after each handled candidate and forced to 0 when
     * detection times out.
     */
    static int displayRate;
    static int scratchCount;
    static int currentRate;
    private static int historyCount;
    /**
     * Multiplied by sampleRate, this gives the longest gap accepted between beats: 3 × 125 = 375
     * samples. Longer gaps trigger a rescan, a reset or a flat-window check.
     */
    static double maxIntervalFactor;
    static double twoCosOmega;
    static double[] firCoefficients;
    private static int firIndex;
    /**
     * Set by checkAmplitudeStable when the signal has gone nearly flat, and cleared by
     * checkAmplitudeDrop once a large swing returns.
     */
    static boolean motionFlag;
    static int warmupCount;
    /**
     * Distance to the neighbours that a candidate extreme must beat in updatePeakState to count as
     * a local peak or trough.
     */
    static int stepOffset;
    static int scratchIndex;
    static double feedback1;
    static double poleRadius;
    static double denominatorCoef2;
    static double denominatorCoef1;
    private static double[] historyBuffer;
    static double poleRadiusSquared;
    static int bufferIndex;
    static double[] outputHistory;
    private static double[] firHistory;
    /**
     * mediumWindow, shortWindow and longWindow are half-widths, in samples, of the refinement
     * search in updatePeakState; shortWindow also caps the distance between a paired maximum and
     * minimum.
     */
    static int mediumWindow;
    static int shortWindow;
    static double denominatorCoef3;
    static double[] ringBuffer;
    static double[] sortedBuffer;
    static double[] inputHistory;
    static double[] scratchBuffer;
    static double[] auxiliaryBuffer;
    static int longWindow;
    /**
     * Samples per second, used to convert intervals in samples to beats per minute and to scale
     * the interval limits.
     */
    static int sampleRate;
    static double angularFrequency;
    static double[] sampleBuffer;
    static double denominatorCoef0;

    // 31-tap FIR filter over a ring buffer of the latest inputs
    static double firFilter(double input) {
        // The new input is stored before summing, and all 31 slots are weighted, so the first 30
        // outputs still include the zeros the history started with.
        firHistory[firIndex] = input;
        double sum = 0;
        for (int k = 0; k < 31; k++) {
            // firIndex - k is at least -30, so adding 30 keeps the index non-negative; for k = 0
            // it selects the slot written on the previous call.
            int idx = (firIndex - k + 30) % 31;
            sum += firCoefficients[k] * firHistory[idx];
        }
        // Advance the write slot, wrapping after 30 so firIndex stays in 0..30.
        firIndex++;
        if (firIndex > 30) {
            firIndex = 0;
        }
        return sum;
    }

    /**
     * Clears the moving average and warm-up count and zeroes both rates, so the next three rates
     * are skipped again and the average rebuilds from empty.
     */
    static void resetState() {
        ringSum = 0;
        ringIndex = 0;
        warmupCount = 0;
        currentRate = 0;
        displayRate = 0;
        for (int i = 0; i < 8; i++) {
            ringBuffer[i] = 0;
        }
    }

    /**
     * Rescans [start, end) of state.deltas in steps of state.windowSize, looking for beats the
     * normal path missed, and returns true if any candidate was accepted. Each window's extremes
     * beyond maxVal and minVal are merged with those carried over, keeping the larger maximum and
     * the smaller minimum. Only whole windows are scanned: with window 25, start 0 and end 60, the
     * loop covers 0–24 and 25–49 and then stops.
     */
    static boolean scanPeaks(long start, long end, double maxVal, double minVal, SampleHistory state, Handler callback) {
        boolean found = false;
        double[] d = state.deltas;
        int capacity = state.capacity;
        long window = state.windowSize;
        long prevMaxIdx = -1;
        long prevMinIdx = -1;
        while (start + window < end) {
            long[] e = findExtremaWithinLimits(d, capacity, start, start + window, maxVal, minVal);
            long currMaxIdx = e[0];
            long currMinIdx = e[1];
            // While either the maximum or the minimum is absent from both the carried and the
            // current results, only the current results are carried forward.
            if (prevMaxIdx == -1 && currMaxIdx == -1 || prevMinIdx == -1 && currMinIdx == -1) {
                prevMaxIdx = currMaxIdx;
                prevMinIdx = currMinIdx;
            } else {
                if (prevMaxIdx != -1 && currMaxIdx != -1) {
                    if (d[(int) (prevMaxIdx % capacity)] > d[(int) (currMaxIdx % capacity)]) {
                        currMaxIdx = prevMaxIdx;
                    }
                } else if  (currMaxIdx == -1) {
                    currMaxIdx = prevMaxIdx;
                }
                if (prevMinIdx != -1 && currMinIdx != -1) {
                    if (d[(int) (prevMinIdx % capacity)] < d[(int) (currMinIdx % capacity)]) {
                        currMinIdx = prevMinIdx;
                    }
                } else if  (currMinIdx == -1) {
                    currMinIdx = prevMinIdx;
                }
                long diff = currMaxIdx - currMinIdx;
                // A pair more than shortWindow apart is not one beat, so the later extreme is kept
                // for the next window and the earlier one is dropped.
                if (Math.abs(diff) > shortWindow) {
                    if (currMinIdx < currMaxIdx) {
                        prevMaxIdx = currMaxIdx;
                        prevMinIdx = -1;
                    } else {
                        prevMaxIdx = -1;
                        prevMinIdx = currMinIdx;
                    }
                } else {
                    long midpoint = (currMaxIdx + currMinIdx) / 2;
                    // Midpoints closer to the last beat than 40% of the running interval
                    // state.threshold are ignored.
                    if ((double) (midpoint - state.lastLow) < state.threshold * 0.4) {
                        ;
                    } else if (updatePeakState(midpoint, state, callback)) {
                        found = true;
                    }
                }
            }
            start += window;
        }
        return found;
    }

    static boolean checkAmplitudeDrop(long start, long end, SampleHistory ctx) {
        // Acts only while motionFlag is set and a beat exists. If the swing between the samples at
        // start and end exceeds half the magnitude of the sample at state.lastHigh, it clears the
        // flag and processSegment skips the window. Example: a reference sample of −4 and window
        // samples 3 and 0 give 3 > 2, so the flag clears.
        if (motionFlag && ctx.lastHigh != -1) {
            double amplitudeDiff = Math.abs(ctx.values[(int) (start % ctx.capacity)] - ctx.values[(int) (end % ctx.capacity)]);
            double highAmplitude = Math.abs(ctx.values[(int) (ctx.lastHigh % ctx.capacity)]);
            if (amplitudeDiff > highAmplitude * 0.5) {
                motionFlag = false;
                return true;
            }
        }
        return false;
    }

    static boolean processPeakCandidate(long time, SampleHistory state, Handler callback) {
        // Until two beats are known, a candidate is simply shifted in: lastHigh takes lastLow and
        // lastLow takes time. displayRate is not updated on this path.
        if (state.lastHigh == -1 || state.lastLow == -1) {
            state.lastHigh = state.lastLow;
            state.lastLow = time;
            return true;
        }
        long interval = time - state.lastLow;
        // The gap is judged against state.threshold: under 0.4× it is rejected, and under 1.66× it
        // goes straight to updatePeakState. Under maxIntervalFactor × sampleRate the gap is first
        // searched for a missed beat; longer gaps register nothing.
        if ((double) interval < state.threshold * 0.4) {
            return false;
        }
        if ((double) interval < state.threshold * 1.66) {
            updatePeakState(time, state, callback);
        } else if ((double) interval < maxIntervalFactor * sampleRate) {
            double[] d = state.deltas;
            int capacity = state.capacity;
            // Example: threshold 100, lastLow 1000 and time 1250 give an interval of 250, between
            // 166 and 375. The search then covers 1050 to 1200, skipping 20% at each end, with
            // thresholds at 60% of state.sum and state.total.
            long searchStart = (long) ((double) state.lastLow + (double) interval * 0.2);
            long searchEnd = (long) ((double) time - (double) interval * 0.2);
            long[] e = findExtremaWithinLimits(d, capacity, searchStart, searchEnd, state.sum * 0.6, state.total * 0.6);
            long peak = e[0];
            long valley = e[1];
            if (peak != -1 && valley != -1) {
                // A missed beat is registered before the candidate, so beats stay in time order.
                updatePeakState((peak + valley) / 2, state, callback);
            }
            updatePeakState(time, state, callback);
        }
        displayRate = currentRate;
        return true;
    }

    /**
     * Handles the window of state.windowSize samples starting at state.count, advancing
     * state.count past it on every path except the wait for data. Returns false only when
     * checkAmplitudeDrop skips the window.
     */
    static boolean processSegment(SampleHistory state, Handler callback) {
        // Nothing happens until writeIndex is at least 22 samples past the window's end;
        // state.count is left unchanged, so the same window is retried.
        if (state.count + state.windowSize > state.writeIndex - 22) {
            return true;
        }
        double[] values = state.values;
        int capacity = state.capacity;
        long count = state.count;
        long windowEnd = state.count + state.windowSize;
        long[] result = findExtrema(values, capacity, count, windowEnd);
        long maxIdx = result[0];
        long minIdx = result[1];
        // SampleHistory.minValue is raised to the window's largest value and
        // SampleHistory.maxValue lowered to its smallest; both are overwritten after each paired
        // candidate.
        if (state.values[(int) (maxIdx % state.capacity)] > SampleHistory.minValue) {
            SampleHistory.minValue = state.values[(int) (maxIdx % state.capacity)];
        }
        if (state.values[(int) (minIdx % state.capacity)] < SampleHistory.maxValue) {
            SampleHistory.maxValue = state.values[(int) (minIdx % state.capacity)];
        }
        // A near-flat window after a long gap sets motionFlag, clears the smoothing and the
        // history, and is skipped.
        if (checkAmplitudeStable(maxIdx, minIdx, state)) {
            state.count += state.windowSize;
            state.reset();
            return true;
        }
        // While motionFlag is set, the first window with a large swing clears it and is skipped
        // without beat detection.
        if (checkAmplitudeDrop(maxIdx, minIdx, state)) {
            state.count += state.windowSize;
            return false;
        }
        // Only deltas above state.sum or below state.total count here, and a side with no such
        // value comes back as -1.
        long[] limits = findExtremaWithinLimits(state.deltas, state.capacity, state.count, state.count + state.windowSize, state.sum, state.total);
        long peakIdx = limits[0];
        long troughIdx = limits[1];
        // With no maximum or no minimum available yet, the current results are carried and a
        // timeout is checked. More than 375 samples since the last beat triggers a rescan from
        // longWindow past it at 60% thresholds. If the rescan finds nothing, the rate drops to 0
        // and all state is reset.
        if (state.peakIndex == -1 && peakIdx == -1 || state.troughIndex == -1 && troughIdx == -1) {
            state.troughIndex = troughIdx;
            state.peakIndex = peakIdx;
            if (state.lastLow != -1) {
                long elapsed = state.count - state.lastLow;
                if ((double) elapsed > maxIntervalFactor * sampleRate) {
                    if (scanPeaks(state.lastLow + longWindow, state.count, state.sum * 0.6, state.total * 0.6, state, callback)) {
                        ;
                    } else {
                        displayRate = 0;
                        state.reset();
                        resetState();
                    }
                }
            }
        } else {
            // Merge with the carried extremes, keeping the larger maximum and the smaller minimum
            // by delta value.
            if (state.peakIndex != -1 && (peakIdx == -1 || state.deltas[(int) (state.peakIndex % state.capacity)] > state.deltas[(int) (peakIdx % state.capacity)])) {
                peakIdx = state.peakIndex;
            }
            if (state.troughIndex != -1 && (troughIdx == -1 || state.deltas[(int) (state.troughIndex % state.capacity)] < state.deltas[(int) (troughIdx % state.capacity)])) {
                troughIdx = state.troughIndex;
            }
            long spread = peakIdx - troughIdx;
            // Extremes more than shortWindow apart keep only the later one, and the same timeout
            // as above is applied.
            if (Math.abs(spread) > shortWindow) {
                if (troughIdx < peakIdx) {
                    state.peakIndex = peakIdx;
                    state.troughIndex = -1;
                } else {
                    state.peakIndex = -1;
                    state.troughIndex = troughIdx;
                }
                if (state.lastLow != -1) {
                    long elapsed = state.count - state.lastLow;
                    if ((double) elapsed > maxIntervalFactor * sampleRate) {
                        if (scanPeaks(state.lastLow + longWindow, state.count, state.sum * 0.6, state.total * 0.6, state, callback)) {
                            ;
                        } else {
                            displayRate = 0;
                            state.reset();
                            resetState();
                        }
                    }
                }
            } else {
                // Close extremes give a beat candidate at their midpoint. The range trackers then
                // restart from the sample at the window's end, and the carried extremes are
                // cleared.
                long midpoint = (peakIdx + troughIdx) / 2;
                processPeakCandidate(midpoint, state, callback);
                SampleHistory.minValue = SampleHistory.maxValue = state.values[(int) ((state.count + state.windowSize) % state.capacity)];
                state.peakIndex = -1;
                state.troughIndex = -1;
            }
        }
        state.count += state.windowSize;
        return true;
    }

    /**
     * Returns the absolute positions of the largest and smallest values over [startPos, endPos) of
     * a ring of length slots. The start slot seeds both results, so neither is ever -1. A range
     * that wraps is scanned in two parts, with the second offset by length, and then shifted by
     * the whole rings before startPos. Example: length 100, startPos 250 and endPos 320 scan slots
     * 50–99 and then 0–19, so a maximum in slot 10 becomes 110 + 200 = 310.
     */
    static long[] findExtrema(double[] arr, int length, long startPos, long endPos) {
        long[] result = new long[2];
        // Adding length before the modulo keeps slots non-negative for startPos down to -length.
        int start = (int) ((startPos + length) % length);
        int end = (int) ((endPos + length) % length);
        long maxPos = start;
        long minPos = start;
        double maxVal = arr[start];
        double minVal = arr[start];
        int i;
        if (start > end) {
            for (i = start; i < length; i++) {
                if (arr[i] > maxVal) {
                    maxVal = arr[i];
                    maxPos = i;
                }
                if (arr[i] < minVal) {
                    minVal = arr[i];
                    minPos = i;
                }
            }
            for (i = 0; i < end; i++) {
                if (arr[i] > maxVal) {
                    maxVal = arr[i];
                    maxPos = (long) i + length;
                }
                if (arr[i] < minVal) {
                    minVal = arr[i];
                    minPos = (long) i + length;
                }
            }
        } else {
            for (i = start; i < end; i++) {
                if (arr[i] > maxVal) {
                    maxVal = arr[i];
                    maxPos = i;
                }
                if (arr[i] < minVal) {
                    minVal = arr[i];
                    minPos = i;
                }
            }
        }
        long cycle = startPos / length;
        if (cycle > 0) {
            maxPos += cycle * length;
            minPos += cycle * length;
        }
        result[0] = maxPos;
        result[1] = minPos;
        return result;
    }

    static boolean checkAmplitudeStable(long start, long end, SampleHistory state) {
        // Once a beat exists, a window counts as flat when both hold: its swing is under 10% of
        // the magnitude of the sample at state.lastHigh, and more than maxIntervalFactor ×
        // sampleRate samples have passed since state.lastLow.
        if (state.lastHigh != -1) {
            double currentAmplitude = Math.abs(state.values[(int) (start % state.capacity)] - state.values[(int) (end % state.capacity)]);
            double highAmplitude = Math.abs(state.values[(int) (state.lastHigh % state.capacity)]);
            long elapsed = state.count - state.lastLow;
            if (currentAmplitude < highAmplitude * 0.1 && (double) elapsed > maxIntervalFactor * sampleRate) {
                motionFlag = true;
                resetState();
                return true;
            }
        }
        return false;
    }

    static boolean updatePeakState(long position, SampleHistory state, Handler callback) {
        // Confirms the pending beat at state.lastLow against the previous beat at state.lastHigh,
        // computes a rate from their spacing, adapts the thresholds and makes position the new
        // pending beat. The rate therefore describes the interval before the one ending at
        // position.
        int halfWindow;
        long interval = state.lastLow - state.lastHigh;
        // Over 75 samples (0.6 s at 125 samples per second) the search uses ±longWindow, over 37.5
        // it uses ±mediumWindow, and otherwise ±shortWindow.
        if ((double) interval > 0.6 * sampleRate) {
            halfWindow = longWindow;
        } else if ((double) interval > 0.3 * sampleRate) {
            halfWindow = mediumWindow;
        } else {
            halfWindow = shortWindow;
        }
        long rangeStart = state.lastLow - halfWindow;
        long rangeEnd = state.lastLow + halfWindow;
        double[] d = state.deltas;
        int capacity = state.capacity;
        double maxLimit = state.sum * 0.01;
        double minLimit = state.total * 0.01;
        long[] e = findExtremaWithinLimits(d, capacity, rangeStart, rangeEnd, maxLimit, minLimit);
        long maxIdx = e[0];
        long minIdx = e[1];
        // The pending beat moves to the midpoint of nearby extremes only when all of these hold:
        // the maximum exceeds state.sum, the minimum is below state.total, each is strictly more
        // extreme than both neighbours stepOffset away, and the midpoint stays more than 0.4 ×
        // threshold after the previous beat.
        if (maxIdx != 1 && maxIdx != -1 && minIdx != -1 && state.deltas[(int) (maxIdx % state.capacity)] > state.sum && state.deltas[(int) (minIdx % state.capacity)] < state.total && state.deltas[(int) ((maxIdx + stepOffset) % state.capacity)] < state.deltas[(int) (maxIdx % state.capacity)] && state.deltas[(int) ((maxIdx - stepOffset) % state.capacity)] < state.deltas[(int) (maxIdx % state.capacity)] && state.deltas[(int) ((minIdx + stepOffset) % state.capacity)] > state.deltas[(int) (minIdx % state.capacity)] && state.deltas[(int) ((minIdx - stepOffset) % state.capacity)] > state.deltas[(int) (minIdx % state.capacity)]) {
            long corrected = (maxIdx + minIdx) / 2;
            if ((double) (corrected - state.lastHigh) > state.threshold * 0.4) {
                state.lastLow = corrected;
            }
        }
        long finalInterval = state.lastLow - state.lastHigh;
        // Too short an interval computes no rate: position replaces the pending beat and false is
        // returned.
        if ((double) finalInterval < state.threshold * 0.4) {
            state.lastLow = position;
            state.peakIndex = -1;
            state.troughIndex = -1;
            SampleHistory.minValue = 0.0;
            SampleHistory.maxValue = 0.0;
            return false;
        }
        // Converts samples per beat to beats per minute: 100 samples at 125 per second is 0.8 s,
        // giving 60000 / 800 = 75.
        double heartRate = 60000.0 / (1000.0 * finalInterval / sampleRate);
        double updatedSum = maxIdx == -1 ? 0 : state.deltas[(int) (maxIdx % state.capacity)] * state.smoothing;
        double updatedTotal = minIdx == -1 ? 0 : state.deltas[(int) (minIdx % state.capacity)] * state.smoothing;
        smoothRate(heartRate);
        // Within 0.3 to 3 times state.sum, a new peak level is blended in with weight 0.375. Small
        // positive values outside that band pull state.sum by 2ab/(a+b), and anything else leaves
        // it unchanged. state.total mirrors this below zero.
        if (updatedSum > state.sum * 0.3 && updatedSum < state.sum * 3) {
            state.sum = state.sum * 0.625 + updatedSum * 0.375;
        } else if (updatedSum > 0 && updatedSum < 10) {
            state.sum = updatedSum * 2 * state.sum / (state.sum + updatedSum);
        }
        if (updatedTotal < state.total * 0.3 && updatedTotal > state.total * 3) {
            state.total = state.total * 0.625 + updatedTotal * 0.375;
        } else if (updatedTotal < 0 && updatedTotal > -10) {
            state.total = updatedTotal * 2 * state.total / (state.total + updatedTotal);
        }
        // The floors keep state.sum at least 0.1 and state.total at most -0.1.
        if (state.sum < 0.1) {
            state.sum = 0.1;
        }
        if (state.total > -0.1) {
            state.total = -0.1;
        }
        double peakVal = state.values[(int) (state.lastLow % state.capacity)];
        // Only beats whose sample is within half to twice state.gain train the interval estimate:
        // threshold 100 and interval 108 give 101. Outlying beats move gain by only 3%.
        if (peakVal > state.gain * 0.5 && peakVal < state.gain * 2) {
            state.threshold = state.threshold * 0.875 + ((double) finalInterval) * 0.125;
            state.gain = state.gain * 0.9 + peakVal * 0.1;
        } else {
            state.gain = state.gain * 0.97 + peakVal * 0.03;
        }
        // Shift the pair: the confirmed beat becomes the previous one, and position becomes
        // pending.
        state.lastHigh = state.lastLow;
        state.lastLow = position;
        state.peakIndex = -1;
        state.troughIndex = -1;
        return true;
    }

    static long[] findExtremaWithinLimits(double[] arr, int length, long startPos, long endPos, double maxLimit, double minLimit) {
        // Works like findExtrema, but a value must be strictly above maxLimit or below minLimit to
        // be reported, and a side with no such value returns -1. The limits then follow each new
        // best value, so the extreme itself is found.
        long[] result = new long[2];
        int start = (int) ((startPos + length) % length);
        int end = (int) ((endPos + length) % length);
        long maxPos = -1;
        long minPos = -1;
        int i;
        if (start > end) {
            for (i = start; i < length; i++) {
                if (arr[i] > maxLimit) {
                    maxLimit = arr[i];
                    maxPos = i;
                }
                if (arr[i] < minLimit) {
                    minLimit = arr[i];
                    minPos = i;
                }
            }
            for (i = 0; i < end; i++) {
                if (arr[i] > maxLimit) {
                    maxLimit = arr[i];
                    maxPos = (long) i + length;
                }
                if (arr[i] < minLimit) {
                    minLimit = arr[i];
                    minPos = (long) i + length;
                }
            }
        } else {
            for (i = start; i < end; i++) {
                if (arr[i] > maxLimit) {
                    maxLimit = arr[i];
                    maxPos = i;
                }
                if (arr[i] < minLimit) {
                    minLimit = arr[i];
                    minPos = i;
                }
            }
        }
        long cycle = startPos / length;
        // The ring offset is applied only to found positions, so -1 stays recognisable.
        if (minPos != -1) {
            minPos += cycle * length;
        }
        if (maxPos != -1) {
            maxPos += cycle * length;
        }
        result[0] = maxPos;
        result[1] = minPos;
        return result;
    }

    // Moving average over the last 8 rates, after skipping the first 3 inputs
    static int smoothRate(double rate) {
        // The first three calls after a reset only count, returning the previous currentRate.
        if (warmupCount < 3) {
            warmupCount++;
            return currentRate;
        }
        // Subtract the overwritten entry so ringSum keeps matching the buffer.
        ringSum -= ringBuffer[ringIndex];
        ringBuffer[ringIndex] = rate;
        ringSum += rate;
        ringIndex = (ringIndex + 1) % 8;
        // The sum is always divided by 8, so empty slots count as zero: the first stored rate of
        // 72 gives round(72 / 8) = 9.
        currentRate = (int) Math.round(ringSum / 8);
        return currentRate;
    }

    // Subtracts the median of the last 55 samples from the sample in the middle of that window
    static double sortedDifference(double val) {
        // bufferIndex counts every sample received, and modulo 55 gives the ring slot; before 55
        // samples the method returns 0.0.
        sampleBuffer[bufferIndex % 55] = val;
        bufferIndex++;
        if (bufferIndex >= 55) {
            for (int i = 0; i < 55; i++) {
                sortedBuffer[i] = sampleBuffer[i];
            }
            // A copy is sorted so the ring keeps its time order; index 27 is the median of 55.
            for (int i = 0; i < 54; i++) {
                for (int j = 0; j < 54 - i; j++) {
                    if (sortedBuffer[j] > sortedBuffer[j + 1]) {
                        double tmp = sortedBuffer[j];
                        sortedBuffer[j] = sortedBuffer[j + 1];
                        sortedBuffer[j + 1] = tmp;
                    }
                }
            }
            double median = sortedBuffer[27];
            // The newest sample is at bufferIndex - 1, so bufferIndex - 28 is 27 samples older,
            // the centre of the window; the output lags the input by 27 samples.
            return sampleBuffer[(bufferIndex - 28) % 55] - median;
        }
        return 0.0;
    }

    // Fourth-order IIR notch filter at angularFrequency
    static double biquadFilter(double val) {
        double x = val;
        // x carries coefficient 1; the recursive terms use the denominator coefficients and the
        // stored inputs use the numerator ones.
        double y = denominatorCoef3 * outputHistory[3] + denominatorCoef2 * outputHistory[2] + denominatorCoef1 * outputHistory[1] + denominatorCoef0 * outputHistory[0] + x;
        y += numeratorCoef3 * inputHistory[3];
        y += numeratorCoef2 * inputHistory[2];
        y += numeratorCoef1 * inputHistory[1];
        y += numeratorCoef0 * inputHistory[0];
        // Shift both histories toward index 0 and store the newest values at index 3.
        outputHistory[0] = outputHistory[1];
        outputHistory[1] = outputHistory[2];
        outputHistory[2] = outputHistory[3];
        outputHistory[3] = y;
        inputHistory[0] = inputHistory[1];
        inputHistory[1] = inputHistory[2];
        inputHistory[2] = inputHistory[3];
        inputHistory[3] = x;
        return y;
    }

    static {
        sampleRate = 125;
        angularFrequency = 314.1592653589793 / 25.0;
        stepOffset = 1;
        shortWindow = 12;
        mediumWindow = 18;
        longWindow = 37;
        poleRadius = 0.82;
        // The numerator (1 - twoCosOmega·z⁻¹ + z⁻²)² puts double zeros on the unit circle at
        // angularFrequency. The denominator squares 1 - feedback1·z⁻¹ + poleRadiusSquared·z⁻²,
        // placing double poles at the same angle at radius poleRadius.
        twoCosOmega = Math.cos(angularFrequency) * 2.0;
        feedback1 = poleRadius * twoCosOmega;
        poleRadiusSquared = poleRadius * poleRadius;
        denominatorCoef3 = feedback1 * 2.0;
        denominatorCoef2 = -(poleRadiusSquared * 2.0 + feedback1 * feedback1);
        denominatorCoef1 = feedback1 * 2.0 * poleRadiusSquared;
        denominatorCoef0 = -poleRadiusSquared * poleRadiusSquared;
        numeratorCoef3 = twoCosOmega * -2.0;
        numeratorCoef2 = twoCosOmega * twoCosOmega + 2.0;
        numeratorCoef1 = twoCosOmega * -2.0;
        numeratorCoef0 = 1.0;
        // Symmetric table: entry k equals entry 30 - k, peaking at index 15.
        firCoefficients = new double[]{0.000198, 0.000628, 0.000534, -0.001265, -0.004099, -0.003793, 0.003807, 0.014866, 0.015081,
                -0.007594, -0.042009, -0.048956, 0.011171, 0.135766, 0.265317, 0.320679, 0.265317, 0.135766, 0.011171,
                -0.048956, -0.042009, -0.007594, 0.015081, 0.014866, 0.003807, -0.003793, -0.004099, -0.001265,
                0.000534, 0.000628, 0.000198};
        firHistory = new double[31];
        firIndex = 0;
        motionFlag = false;
        maxIntervalFactor = 3;
        ringIndex = 0;
        ringSum = 0;
        currentRate = 0;
        ringBuffer = new double[8];
        warmupCount = 0;
        historyBuffer = new double[321];
        historyCount = 0;
        historyTotal = 0;
        bufferIndex = 0;
        sampleBuffer = new double[55];
        sortedBuffer = new double[55];
        outputHistory = new double[4];
        inputHistory = new double[4];
        scratchBuffer = new double[4];
        auxiliaryBuffer = new double[5];
        scratchIndex = 0;
        scratchCount = 0;
    }
}
