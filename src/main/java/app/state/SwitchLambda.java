/*
 * Packs several unrelated no-argument callbacks into one Function0 type: the id given at
 * construction picks which case of invoke runs, and target is the single captured object that case
 * casts and acts on. Cases register saved-state observers, resolve a tracked pointer position,
 * save a saveable value, deliver pending snapshot change notifications, send an HTTP/2 ping, retry
 * a failed web screen load, navigate, keep file bookkeeping and invalidate UI nodes. A target of
 * the wrong type for its id fails with ClassCastException only when invoke runs. Ids without a
 * case fall to the default, which returns the target as a ViewParent.
 */
package app.state;

import activity.ComponentHost;
import activity.HostController;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewParent;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelStoreOwner;

import app.login.Completed;
import app.login.WebScreenModel;
import app.login.WebScreenState;
import app.web.EventBuilder;
import app.web.NavigationState;
import app.web.WebLinks;

import androidx.compose.runtime.MutableState;
import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import drawing.DrawNode;

import geometry.PackedOffset;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import input.PositionTracker;

import interaction.InteractiveNode;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.Router;

import node.NodeInvalidator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import saving.RegistryEntry;
import saving.SaveableHolder;
import saving.StateSaver;

import androidx.collection.MutableScatterSet;

import snapshot.ScopeMap;
import snapshot.StateObserver;

import store.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SwitchLambda implements Function0 {
    /**
     * Chooses the branch of invoke; it never changes after construction, so one instance always
     * performs the same action.
     */
    public final int id;
    /**
     * The captured argument; its required type depends on id, for example a SaveableHolder for 3,
     * a File for 12 and a Function0 returning a File for 14.
     */
    public final Object target;

    public SwitchLambda(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                SavedStateRegistryHolder holder = (SavedStateRegistryHolder) this.target;
                // Each call adds a fresh observer, so invoking the same instance twice leaves two
                // observers on the lifecycle.
                holder.getLifecycle().addObserver(new SavedStateObserver(holder, 0));
                return Unit.INSTANCE;
            case 1:
                // Hands back the captured list itself, not a copy.
                return (List) this.target;
            case 2:
                PositionTracker positionTracker = (PositionTracker) this.target;
                // The state is read again for each check and for the resolve call; null is
                // returned when the packed value is unspecified or invalid, otherwise the resolver
                // maps it.
                MutableState position = positionTracker.position;
                // 9205357640488583168L is the packed unspecified offset.
                if (((PackedOffset) position.getValue()).value == 9205357640488583168L || PackedOffset.isInvalid(((PackedOffset) position.getValue()).value)) {
                    return null;
                }
                return positionTracker.resolver.resolve(((PackedOffset) position.getValue()).value);
            case 3:
                SaveableHolder saveableHolder = (SaveableHolder) this.target;
                StateSaver saver = saveableHolder.saver;
                Object savedValue = saveableHolder.value;
                // A null value stops here with IllegalArgumentException, so the saver only
                // receives a non-null value together with the holder.
                if (savedValue == null) {
                    throw new IllegalArgumentException("Value should be initialized");
                }
                return saver.save(saveableHolder, savedValue);
            case 4:
                SavedStateRegistry savedStateRegistry = ((RegistryEntry) this.target).registry;
                // Without a registry there is nothing to save, so the callback yields null instead
                // of a bundle.
                if (savedStateRegistry == null) {
                    return null;
                }
                Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
                savedStateRegistry.performSave(bundle);
                // An empty bundle after performSave is also reported as null, so callers can tell
                // nothing-saved from saved data by a null check alone.
                if (bundle.isEmpty()) {
                    return null;
                }
                return bundle;
            case 5:
                StateObserver stateObserver = (StateObserver) this.target;
                while (true) {
                    // The whole pass, including every onChanged call, runs while holding the
                    // observer's lock; if sendingNotifications is already set, as on a reentrant
                    // call from a callback on the same thread, the pass is skipped and only
                    // drainChanges runs.
                    synchronized (stateObserver.lock) {
                        if (!stateObserver.sendingNotifications) {
                            try {
                                stateObserver.sendingNotifications = true;
                                Object[] scopeMaps = stateObserver.scopeMaps.getContent();
                                int scopeMapCount = stateObserver.scopeMaps.getSize();
                                // Scope maps are processed in list order; each one's invalidated
                                // set is emptied after its callbacks, even when it held no
                                // entries.
                                for (int index = 0; index < scopeMapCount; index++) {
                                    ScopeMap scopeMap = (ScopeMap) scopeMaps[index];
                                    MutableScatterSet invalidated = scopeMap.invalidated;
                                    Function1 onChanged = scopeMap.onChanged;
                                    Object[] elements = invalidated.elements;
                                    long[] metadata = invalidated.metadata;
                                    // Metadata holds one byte per slot, eight per long; lastGroup
                                    // is the index of the final long scanned, and a metadata array
                                    // shorter than two longs means no group is scanned.
                                    int lastGroup = metadata.length - 2;
                                    if (lastGroup >= 0) {
                                        int group = 0;
                                        while (true) {
                                            long slots = metadata[group];
                                            // Skips groups that hold no full slot.
                                            long fullMask = (~slots << 7) & slots & (-9187201950435737472L);
                                            if (fullMask != -9187201950435737472L) {
                                                // Yields 8 for every group before the last and 7 for
                                                // the last: with lastGroup 1, group 0 gives
                                                // ~(-1)>>>31 = 0 and 8 slots, while group 1 gives
                                                // ~0>>>31 = 1 and 7 slots, after which the loop
                                                // ends.
                                                int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                                for (int slot = 0; slot < slotCount; slot++) {
                                                    // A low byte below 128, with its top bit clear,
                                                    // marks a full slot; its element sits at
                                                    // group*8+slot, so group 2, slot 3 reads
                                                    // elements[19].
                                                    if ((255 & slots) < 128) {
                                                        int elementIndex = (group << 3) + slot;
                                                        onChanged.invoke(elements[elementIndex]);
                                                    }
                                                    slots >>= 8;
                                                }
                                                if (slotCount != 8) {
                                                    break;
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break;
                                            }
                                            group++;
                                        }
                                    }
                                    invalidated.clear();
                                }
                                // The flag is cleared on both the normal and the exception path so
                                // a failing callback does not block later passes.
                                stateObserver.sendingNotifications = false;
                            } catch (Throwable th) {
                                stateObserver.sendingNotifications = false;
                                throw th;
                            }
                        }
                    }
                    // The pass repeats as long as drainChanges returns true; the first false ends
                    // the callback with Unit.
                    if (!stateObserver.drainChanges()) {
                        return Unit.INSTANCE;
                    }
                }
            case 6:
                Http2Connection session = (Http2Connection) this.target;
                // Dereferences the target so a null connection fails here with
                // NullPointerException.
                session.getClass();
                try {
                    // The ping is sent with ack false and payloads 2 and 0; a write failure closes
                    // the connection with PROTOCOL_ERROR as both codes and the IOException as
                    // cause, and is not rethrown.
                    session.getWriter().ping(false, 2, 0);
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    session.close$okhttp(errorCode, errorCode, e);
                }
                return Unit.INSTANCE;
            case 7:
                WebScreenModel webScreenModel = (WebScreenModel) this.target;
                String timestamp = String.valueOf(System.currentTimeMillis());
                // The counter is incremented and stored before logging, so the first retry logs
                // and reports retryCount=1.
                int retryCount = webScreenModel.retryCount + 1;
                webScreenModel.retryCount = retryCount;
                WebScreenModel.logWebViewState("retry", webScreenModel.webView, "retryCount=" + retryCount);
                String baseUrl = webScreenModel.currentUrl;
                // The base URL falls back from currentUrl, when non-empty, to the WebView's
                // current URL and then to initialUrl.
                if (baseUrl.length() == 0) {
                    baseUrl = webScreenModel.webView.getUrl();
                    if (baseUrl == null) {
                        baseUrl = webScreenModel.initialUrl;
                    }
                }
                // Tracking parameters are stripped first, then "_t" is appended with the current
                // time in milliseconds.
                String retryUrl = WebScreenModel.appendQueryParam(WebScreenModel.removeTrackingParams(baseUrl), "_t", timestamp);
                Log.i("webTrace", "retry loadUrl=" + retryUrl);
                EventBuilder eventBuilder = webScreenModel.webTraceReporter;
                // On the retry page the attempt is reported and the WebView rebuilt in place;
                // otherwise the screen navigates to the route mapped from the retry URL.
                if (webScreenModel.isRetryPage) {
                    int currentRetryCount = webScreenModel.retryCount;
                    eventBuilder.getClass();
                    Intrinsics.checkNotNullParameter(retryUrl, "retryUrl");
                    JSONObject event = eventBuilder.newEvent();
                    try {
                        event.put("trace_id", (String) eventBuilder.traceId);
                        event.put("retry_url", retryUrl);
                        event.put("retry_count", currentRetryCount);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                    EventBuilder.send("retry_page_button_click", event);
                    // Reset runs after send, so the reported trace_id is the one active before
                    // this retry.
                    eventBuilder.reset();
                    webScreenModel.currentUrl = retryUrl;
                    int navigationVersion = NavigationState.version;
                    webScreenModel.loadFailed = false;
                    webScreenModel.isRetryPage = false;
                    // All three failure flags are cleared here, whereas the navigation branch
                    // leaves alreadyRecovered untouched.
                    webScreenModel.alreadyRecovered = false;
                    MutableStateFlow uiState = webScreenModel.uiState;
                    Object expected;
                    do {
                        Object current = uiState.getValue();
                        expected = current;
                        Intrinsics.checkNotNullParameter((WebScreenState) current, "$this$setState");
                    } while (!uiState.compareAndSet(expected, WebScreenState.create(0.0f, true, Completed.Loading, false)));
                    webScreenModel.rebuildWebView(retryUrl, "manualRetry");
                } else {
                    eventBuilder.reset();
                    webScreenModel.currentUrl = retryUrl;
                    // NavigationState is updated before navigating, and only in this branch.
                    NavigationState.update(retryUrl);
                    webScreenModel.loadFailed = false;
                    webScreenModel.isRetryPage = false;
                    webScreenModel.appNavigator.navigate(webScreenModel.routeMapper.toRoute(retryUrl), true);
                }
                return Unit.INSTANCE;
            case 8:
                ((Router) this.target).navigate("/home");
                return Unit.INSTANCE;
            case 9:
                Context context = (Context) this.target;
                if (!StringsKt.isBlank("")) {
                    WebLinks.openUrl(context, "");
                }
                return Unit.INSTANCE;
            case 10:
                return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) this.target);
            case 11:
                // A new HostController is created on every call.
                return new HostController((ComponentHost) this.target);
            case 12:
                File file = (File) this.target;
                // Removal happens under the lock that guards FileStore.activeFiles; a path not
                // present is simply left absent.
                synchronized (FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(file.getAbsolutePath());
                }
                return Unit.INSTANCE;
            case 13:
                // The new scope wraps the target's context; kotlinx adds a Job only when that
                // context lacks one, so when it has one both scopes share cancellation.
                return CoroutineScopeKt.CoroutineScope(((CoroutineScope) this.target).getCoroutineContext());
            case 14:
                // The target is a producer, invoked on each call to obtain the file.
                File file2 = (File) ((Function0) this.target).invoke();
                String name = file2.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                String extension = "";
                // Only the text after the last dot counts: "a.b.preferences_pb" passes,
                // "prefs.json" yields "json", and a name with no dot yields "" and fails.
                int dotIndex = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
                if (dotIndex != -1) {
                    extension = name.substring(dotIndex + 1, name.length());
                    Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                }
                if (!extension.equals("preferences_pb")) {
                    throw new IllegalStateException(("File extension for file: " + file2 + " does not match required extension for Preferences file: preferences_pb").toString());
                }
                File absoluteFile = file2.getAbsoluteFile();
                Intrinsics.checkNotNullExpressionValue(absoluteFile, "getAbsoluteFile(...)");
                return absoluteFile;
            case 15:
                InteractiveNode interactiveNode = (InteractiveNode) this.target;
                interactiveNode.pendingState = null;
                NodeInvalidator.invalidateSemantics(interactiveNode);
                NodeInvalidator.invalidateLayout(interactiveNode);
                NodeInvalidator.invalidateDraw(interactiveNode);
                // Semantics, layout and draw are all invalidated after pendingState is cleared,
                // and TRUE is returned.
                return Boolean.TRUE;
            case 16:
                // Only the draw phase is invalidated here.
                NodeInvalidator.invalidateDraw((DrawNode) this.target);
                return Unit.INSTANCE;
            default:
                return (ViewParent) this.target;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
