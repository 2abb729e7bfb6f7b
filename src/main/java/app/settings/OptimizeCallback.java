/*
 * Reacts to an empty summary by sending message 16 to the main screen activity's handler, reached
 * through the owning fragment. If the fragment's mainActivity was never set, it throws instead of
 * sending.
 */
package app.settings;

import app.embedding.SummaryCallback;

import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OptimizeCallback implements SummaryCallback {
    public final MainEmbeddingFragment owner;

    public OptimizeCallback(MainEmbeddingFragment mainEmbeddingFragment) {
        this.owner = mainEmbeddingFragment;
    }

    @Override // app.embedding.SummaryCallback
    public final void onEmptySummary() {
        MainEmbeddingFragment mainEmbeddingFragment = this.owner;
        MainScreenActivity mainScreenActivity = mainEmbeddingFragment.mainActivity;
        if (mainScreenActivity != null) {
            mainScreenActivity.handler.sendEmptyMessage(16);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
            throw null;
        }
    }
}
