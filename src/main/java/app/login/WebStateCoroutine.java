package app.login;

// Coroutine body shared by three launches; label selects which state update runs.
public final class WebStateCoroutine extends i4.i_2 implements p4.e {
    /**
     * Label 0 resets the screen state. Label 1 and any other value both set the "Network Error"
     * state with identical code.
     */
    public final int label;
    public final WebScreenModel viewModel;

    public WebStateCoroutine(WebScreenModel webScreenModel, g4.c_2 continuation, int label) {
        this.label = label;
        this.viewModel = webScreenModel;
        super(2, continuation);
    }

    /**
     * Builds a fresh instance through l and runs its body at once with Unit.
     */
    @Override // p4.e
    public final Object e(Object scope, Object continuation) {
        switch (this.label) {
            case 0: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) l((g4.c_2) continuation, (A4.y_2) scope);
                c4.n_2 unit = c4.n_2.a;
                webStateCoroutine.n(unit);
                return unit;
            }
            case 1: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) l((g4.c_2) continuation, (A4.y_2) scope);
                c4.n_2 unit = c4.n_2.a;
                webStateCoroutine.n(unit);
                return unit;
            }
            default: {
                WebStateCoroutine webStateCoroutine = (WebStateCoroutine) l((g4.c_2) continuation, (A4.y_2) scope);
                c4.n_2 unit = c4.n_2.a;
                webStateCoroutine.n(unit);
                return unit;
            }
        }
    }

    /**
     * The copy keeps the same label and model; the value argument is not used.
     */
    @Override // i4.i_2
    public final g4.c_2 l(g4.c_2 continuation, Object value) {
        switch (this.label) {
            case 0:
                return new WebStateCoroutine(this.viewModel, continuation, 0);
            case 1:
                return new WebStateCoroutine(this.viewModel, continuation, 1);
            default:
                return new WebStateCoroutine(this.viewModel, continuation, 2);
        }
    }

    @Override // i4.i_2
    public final Object n(Object result) {
        switch (this.label) {
            // Cancels the pending job, then replaces the whole state with progress 0, bar shown,
            // Loading and content hidden. No mask is applied, so nothing from the old state
            // survives.
            case 0: {
                h4.a_2 suspended = h4.a_2.COROUTINE_SUSPENDED;
                d5.b_2.H(result);
                WebScreenModel webScreenModel = this.viewModel;
                webScreenModel.cancelPendingJob();
                D4.M_2 mutableUiStateFlow = webScreenModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    Object expected = value;
                    WebScreenState webScreenState = (WebScreenState) value;
                    Completed completed = Completed.Loading;
                    webScreenState.getClass();
                    if (mutableUiStateFlow.h(expected, WebScreenState.create(0.0f, true, completed, false))) {
                        return c4.n_2.a;
                    }
                }
            }
            case 1: {
                h4.a_2 suspended = h4.a_2.COROUTINE_SUSPENDED;
                d5.b_2.H(result);
                D4.M_2 mutableUiStateFlow = this.viewModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    // Mask 11 keeps progress, bar visibility and content visibility; only
                    // loadState becomes the error.
                    if (mutableUiStateFlow.h(value, WebScreenState.copy((WebScreenState) value, 0.0f, false, new ErrorState("Network Error"), false, 11))) {
                        return c4.n_2.a;
                    }
                }
            }
            default: {
                h4.a_2 suspended = h4.a_2.COROUTINE_SUSPENDED;
                d5.b_2.H(result);
                D4.M_2 mutableUiStateFlow = this.viewModel.uiState;
                while (true) {
                    Object value = mutableUiStateFlow.getValue();
                    if (mutableUiStateFlow.h(value, WebScreenState.copy((WebScreenState) value, 0.0f, false, new ErrorState("Network Error"), false, 11))) {
                        return c4.n_2.a;
                    }
                }
            }
        }
    }
}
