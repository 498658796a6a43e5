package com.velsavio.madsandroidsdk.base.manager;

import com.velsavio.madsandroidsdk.base.listener.FailureReason;
import com.velsavio.madsandroidsdk.utils.MediationUtils;
import com.velsavio.oneringandroid.logger.LogLevel;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Catches coroutine exceptions that nothing else handled for a mediation manager. It always logs
 * and prints the stack trace, but it reports an initialization failure only while the manager is
 * still initializing.
 */
public final class AMediationManager$special$$inlined$CoroutineExceptionHandler$1
        extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public AMediationManager$special$$inlined$CoroutineExceptionHandler$1(
            CoroutineExceptionHandler.Key key, AMediationManager manager) {
        super(key);
        this.manager = manager;
    }

    public final AMediationManager manager;

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        String adNetworkName = this.manager.getMediation().name();
        String message = exception.getMessage();
        // With a null message and a mediation named X, this builds "MAdsSDK - X - Coroutine
        // Exception - Unknown exception".
        StringBuilder sb = new StringBuilder();
        sb.append("MAdsSDK");
        sb.append(" - ");
        sb.append(adNetworkName);
        sb.append(" - ");
        sb.append("Coroutine Exception");
        sb.append(" - ");
        if (message == null) {
            message = "Unknown exception";
        }
        sb.append(message);
        String errorMessage = sb.toString();
        // In any other state the error is only logged, so it cannot fail an initialization that
        // has already finished.
        if (this.manager.getManagerState$MAdsAndroidSdk_release() ==
                AMediationManager.ManagerState.Initializing) {
            this.manager.mediationInitializationFailure(FailureReason.Unknown, errorMessage);
        }
        MediationUtils.INSTANCE.log(LogLevel.ERROR, errorMessage);
        exception.printStackTrace();
    }
}
