package app.login;

import android.util.Log;
import android.webkit.WebView;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.DelayKt;

/** The delayed reveal after a commit: 800 ms later the content is shown, if the view is still the model's. */
public final class CommitTask extends i4.i_2 implements p4.e {

    public final WebView view;
    public final WebScreenModel model;
    public final int viewHash;
    public int label;

    public CommitTask(WebView view, WebScreenModel model, int viewHash, g4.c_2 completion) {
        super(2, completion);
        this.view = view;
        this.model = model;
        this.viewHash = viewHash;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((CommitTask) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new CommitTask(view, model, viewHash, completion);
    }

    @Override
    public final Object n(Object result) {
        switch (label) {
            case 0: {
                d5.b_2.H(result);
                label = 1;
                Object delayed = DelayKt.delay(800L, this);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            }
            case 1:
                d5.b_2.H(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (System.identityHashCode(model.webView) != viewHash) {
            Log.i("webTrace", "commitReveal skip stale hash=" + viewHash + " currentHash=" + System.identityHashCode(model.webView));
            return c4.n_2.a;
        }
        WebScreenModel.revealWebContent(model, view, "page_commit_visible_delayed");
        return c4.n_2.a;
    }
}
