/*
 * Runs one uiState update for a WebScreenModel as a suspend lambda; the label given at
 * construction picks the update, and create copies it into each new instance. Label 0 cancels the
 * model's pending job and resets the screen to a fresh loading state. Any other label keeps the
 * current progress and both visibilities and sets loadState to ErrorState("Network Error"). No
 * body calls a suspending function, so each runs to completion on its first resume.
 */
package app.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

// Coroutine body shared by three launches; label selects which state update runs.
public final class WebStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chosen at construction and never changed; 0 and 1 have their own cases, and any other value
     * takes the default branch.
     */
    public final int label;
    public final WebScreenModel viewModel;

    /**
     * super(2, continuation) declares a lambda of two parameters, the scope and the continuation.
     */
    public WebStateCoroutine(WebScreenModel webScreenModel, Continuation continuation, int label) {
        this.label = label;
        this.viewModel = webScreenModel;
        super(2, continuation);
    }

    /**
     * Builds a fresh instance through create and runs its body at once with Unit.
     */
    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        // The branches are identical; the body that runs depends only on the label create copies
        // into the new instance.
        switch (this.label) {
            case 0: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) create(scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                webStateCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) create(scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                webStateCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) create(scope, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                webStateCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        // Keeps the model and label and takes the new continuation; the receiver value passed in
        // is not used.
        switch (this.label) {
            case 0:
                return new WebStateCoroutine(this.viewModel, continuation, 0);
            case 1:
                return new WebStateCoroutine(this.viewModel, continuation, 1);
            default:
                return new WebStateCoroutine(this.viewModel, continuation, 2);
        }
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            // Cancels the pending job, then replaces the whole state with progress 0, bar shown,
            // Loading and content hidden. No mask is applied, so nothing from the old state
            // survives.
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                WebScreenModel webScreenModel = this.viewModel;
                webScreenModel.cancelPendingJob();
                MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    Object expected = value;
                    WebScreenState webScreenState = (WebScreenState) value;
                    Completed completed = Completed.Loading;
                    webScreenState.getClass();
                    // Example: (1.0, false, Success, true) becomes (0.0, true, Loading, false).
                    // The old value serves only as the compare-and-set expectation, so a
                    // concurrent change causes another try.
                    if (mutableUiStateFlow.compareAndSet(expected, WebScreenState.create(0.0f, true, completed, false))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                MutableStateFlow mutableUiStateFlow = this.viewModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    // Mask 11 keeps progress, bar visibility and content visibility, so (0.7,
                    // true, Loading, true) becomes (0.7, true, ErrorState("Network Error"), true).
                    if (mutableUiStateFlow.compareAndSet(value, WebScreenState.copy((WebScreenState) value, 0.0f, false, new ErrorState("Network Error"), false, 11))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            // Same update as label 1, used for every label other than 0 and 1.
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                MutableStateFlow mutableUiStateFlow = this.viewModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    if (mutableUiStateFlow.compareAndSet(value, WebScreenState.copy((WebScreenState) value, 0.0f, false, new ErrorState("Network Error"), false, 11))) {
                        return Unit.INSTANCE;
                    }
                }
            }
        }
    }
}
