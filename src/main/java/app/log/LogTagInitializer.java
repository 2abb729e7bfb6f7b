/*
 * Coroutine body that sets the shared HwLog tag from a supplier when it runs. create builds a
 * fresh instance carrying the same supplier for each launch. invoke creates one and runs
 * invokeSuspend at once, and invokeSuspend rethrows a failed incoming result before calling the
 * supplier.
 */
package app.log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.hihonor.frameworkwrap.HwLog$initLogTag$1", f = "HwLog.kt", l = {}, m = "invokeSuspend")
public final class LogTagInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<String> messageProvider;

    public LogTagInitializer(Function0<String> function0, Continuation<? super LogTagInitializer> continuation) {
        super(2, (Continuation) continuation);
        this.messageProvider = function0;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LogTagInitializer(messageProvider, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogTagInitializer) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Replaces the log tag with the one supplied by the provider.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Messages logged before this point use the previous tag, and the debug and info gating
        // fixed at HwLog class load stays as it was.
        HwLog.tag = messageProvider.invoke();
        return Unit.INSTANCE;
    }
}
