/*
 * Bridges detection callbacks from HsmTransferManager into the owning MainScreenController,
 * turning start, progress, score and finish events into numbered messages handled by its scanning
 * and scan-end states. The latest score is kept in the controller's shared AtomicInteger, and only
 * a change to it produces a message.
 */
package mainscreen;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.log.HwLog;
import app.updater.messaging.SimpleStateMachine;

import com.hihonor.util.HsmTransferManager;

public final class DetectListener implements HsmTransferManager.DetectCallback {

    public final MainScreenController owner;

    public DetectListener(MainScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float f) {
        // Progress is truncated to an int and sent under code 22, the same code onFinish uses with
        // 100; ScanningState keeps only the largest value it sees.
        SimpleStateMachine.postMessage(this.owner, 22, (int) f, 8);
    }

    @Override
    public void onItemFound() { }

    @Override
    public void onScoreChanged(int score) {
        String str = this.owner.tag;
        if (HwLog.infoEnabled) {
            Log.i(HwLog.tag,
                    android.support.v4.media.StringConcat.builder(str, ':').append("onItemScoreChange, score: " + score).toString());
        }
        MainScreenController owner = this.owner;
        // getAndSet stores the new score and returns the old one, so message 25 goes out only on a
        // real change: 90 after 90 sends nothing. Before registerReceivers creates a handler, the
        // score is still stored but no message is sent.
        if (owner.score.getAndSet(score) != score) {
            Handler handler = owner.handler;
            if (handler != null) {
                handler.sendEmptyMessage(25);
            }
        }
    }

    @Override
    public void onFinish() {
        HwLog.logInfo(this.owner.tag, "onTaskFinish ");
        Handler handler = this.owner.handler;
        if (handler != null) {
            // Forces progress to 100 before finishing, so the scan ends complete even if the last
            // onProgress reported less.
            Message obj = handler.obtainMessage(22, 100, 0, "");
            if (obj != null) {
                obj.sendToTarget();
            }
        }
        // Code 23 makes ScanningState switch to ScanEndState after this delay.
        this.owner.sendMessageDelayed(23, 400L);
    }

    @Override
    public void onStart() {
        HwLog.logInfo(this.owner.tag, "detect listener onStart");
        SimpleStateMachine.postMessage(this.owner, 21, 0, 14);
    }
}
