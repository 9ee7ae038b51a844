/*
 * Waits 800 ms after a page commit, then reveals the web content unless the model has moved to
 * another WebView. viewHash is the identity hash of the model's WebView when the task was made,
 * and create copies it together with the view and the model. invokeSuspend resumes once after the
 * delay, then compares hashes before revealing.
 */
package app.login;

import android.util.Log;
import android.webkit.WebView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

/** The delayed reveal after a commit: 800 ms later the content is shown, if the view is still the model's. */
public final class CommitTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WebView view;
    public final WebScreenModel model;
    public final int viewHash;
    public int label;

    public CommitTask(WebView view, WebScreenModel model, int viewHash, Continuation completion) {
        super(2, completion);
        this.view = view;
        this.model = model;
        this.viewHash = viewHash;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CommitTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CommitTask(view, model, viewHash, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Label 0 starts the delay and sets 1 first, so the resumed call lands in case 1; any
        // other label means a resume without an invoke.
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                label = 1;
                Object delayed = DelayKt.delay(800L, this);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            }
            case 1:
                // If the scope was cancelled during the delay, result carries the cancellation and
                // this rethrows it, so nothing is revealed.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // This reads model.webView now, not the view field. After a rebuild swaps in a new WebView
        // its hash differs, so the old view's reveal is skipped.
        if (System.identityHashCode(model.webView) != viewHash) {
            Log.i("webTrace", "commitReveal skip stale hash=" + viewHash + " currentHash=" + System.identityHashCode(model.webView));
            return Unit.INSTANCE;
        }
        WebScreenModel.revealWebContent(model, view, "page_commit_visible_delayed");
        return Unit.INSTANCE;
    }
}
