// Stand-in for Play Services' Task: a result that completes later, held in a CompletableFuture.
package com.google.android.gms.tasks;

import java.util.concurrent.CompletableFuture;

public final class Task<TResult> {
    public final CompletableFuture<TResult> future = new CompletableFuture<>();
}
