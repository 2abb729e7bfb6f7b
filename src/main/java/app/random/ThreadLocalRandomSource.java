/*
 * A Kotlin Random backed by the calling thread's ThreadLocalRandom. The instance is looked up
 * again on every getImpl call rather than stored, so one object of this class can serve callers on
 * different threads.
 */
package app.random;

import kotlin.random.AbstractPlatformRandom;
import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 生成随机数源工具类
 */
public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
