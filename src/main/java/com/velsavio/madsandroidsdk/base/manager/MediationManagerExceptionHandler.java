/*
 * Coroutine exception handler bound to one AMediationManager. Because it registers under
 * CoroutineExceptionHandler.Key, placing it in a coroutine context lets it receive uncaught
 * exceptions from coroutines there. Each exception becomes a message naming the manager's
 * mediation, which is logged at ERROR level before the stack trace is printed. When the manager is
 * still Initializing, the same message is also reported as an Unknown initialization failure.
 */
package com.velsavio.madsandroidsdk.base.manager;

import com.velsavio.madsandroidsdk.base.listener.FailureReason;
import com.velsavio.madsandroidsdk.utils.MediationUtils;
import com.velsavio.oneringandroid.logger.LogLevel;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class MediationManagerExceptionHandler
        extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public MediationManagerExceptionHandler(AMediationManager manager) {
        super(CoroutineExceptionHandler.Key);
        this.manager = manager;
    }

    public final AMediationManager manager;

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        String adNetworkName = this.manager.getMediation().name();
        String message = exception.getMessage();
        // Exceptions without a message still produce a readable log line instead of ending in
        // null.
        if (message == null) {
            message = "Unknown exception";
        }
        String errorMessage = "MAdsSDK - " + adNetworkName + " - Coroutine Exception - " + message;
        // The failure is reported only while initialization is in progress. In any other state the
        // exception is logged and printed, with no call to the manager.
        if (this.manager.getManagerState$MAdsAndroidSdk_release() ==
                AMediationManager.ManagerState.Initializing) {
            this.manager.mediationInitializationFailure(FailureReason.Unknown, errorMessage);
        }
        MediationUtils.INSTANCE.log(LogLevel.ERROR, errorMessage);
        exception.printStackTrace();
    }
}
