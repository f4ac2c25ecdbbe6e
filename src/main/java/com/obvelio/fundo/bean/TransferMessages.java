/*
 * Carries two transfer status messages: a progress report giving index, total and a done flag, and
 * a final result with category, version, success, and optional offset and compression parameters.
 */
package com.obvelio.fundo.bean;

public class TransferMessages {

    public static class ProgressReport {
        public final int total;
        public final int index;
        public final boolean done;

        /**
         * Nothing ties index to total or done to the counts; values are stored as given.
         */
        public ProgressReport(int total, int index, boolean done) {
            this.total = total;
            this.index = index;
            this.done = done;
        }

        @Override
        public String toString() {
            // Renders as index/total followed by the flag, for example '3/10 false'.
            return index + "/" + total + " " + done;
        }
    }


    public static class TransferResult {
        public final int category;
        public final int version;
        public final boolean success;
        /**
         * The boxed fields may be null when not reported; toString then prints 'null' for them.
         */
        public final Long offset;
        public final Integer compressMode;
        public final Integer compressBlockSize;
        public final Integer windowSize;

        public TransferResult(int category, int version, boolean success, Long offset,
                              Integer compressMode, Integer compressBlockSize, Integer windowSize) {
            this.category = category;
            this.version = version;
            this.success = success;
            this.offset = offset;
            this.compressMode = compressMode;
            this.compressBlockSize = compressBlockSize;
            this.windowSize = windowSize;
        }

        @Override
        public String toString() {
            return  "category=" + category +
                    " version=" + version +
                    " success=" + success +
                    " offset=" + offset +
                    " compressMode=" + compressMode +
                    " compressBlockSize=" + compressBlockSize +
                    " windowSize=" + windowSize;
        }
    }

}
