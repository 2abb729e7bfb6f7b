/*
 * Callback set for a session's start, codes, messages, progress and counts, plus separate name,
 * path, state and reset notifications that take no session id.
 */
package callback;

public interface EventSink {
void onStart(String sessionId);
void onCode(int code, String sessionId);
void onWarning(String sessionId);
void onError(String sessionId);
void onInfo(String sessionId);
void onDebug(String sessionId);
void onProgress(float progress, String sessionId);
void onCount(int count, String sessionId);
void onName(String displayName);
void onPath(String targetPath);
void onState(int stateCode);
void onReset();
}
