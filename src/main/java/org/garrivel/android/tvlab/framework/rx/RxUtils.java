package org.garrivel.android.tvlab.framework.rx;

import java.util.concurrent.TimeUnit;

import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;

import rx.Observable;

public class RxUtils {

        /**
         * Retry driver for retryWhen. Errors are numbered 1..numAttempts+1. NETWORK and SERVER
         * errors up to numAttempts wait exponentialBase^attempt seconds, e.g. base 2 gives 2, 4, 8
         * s. Any other category, or attempt numAttempts+1, is rethrown and ends retrying.
         */
        public static Observable<?> exponentialBackoff(Observable<? extends DataException> error, int exponentialBase, int numAttempts) {
            // zip will ensure that we emit error items only before we hit completion
            Observable<ErrorRecoveryStep> recoverySteps = error
                    .zipWith(Observable.range(1, numAttempts + 1), ErrorRecoveryStep::new);

            // we flatmap: we don't publish a given error until its step indicates that we should
            // if the step has a non-zero delay for us to wait before retrying
            return recoverySteps.flatMap(errorRecoveryStep -> {
                DataExceptionCategory category = errorRecoveryStep.error.category();
                boolean timingDependFailError = category == DataExceptionCategory.NETWORK ||
                        category == DataExceptionCategory.SERVER;
                // publish error if we need to give up, or if retry is senseless
                if (errorRecoveryStep.recoveryAttempt <= numAttempts && timingDependFailError)
                    return Observable.timer((long) Math.pow(exponentialBase, errorRecoveryStep.recoveryAttempt), TimeUnit.SECONDS);
                else
                    return Observable.error(errorRecoveryStep.error);
            });
        }

        private static class ErrorRecoveryStep {

            DataException error;
            int recoveryAttempt;

            ErrorRecoveryStep(DataException error, int recoveryAttempt) {
                this.error = error;
                this.recoveryAttempt = recoveryAttempt;
            }
        }
}
