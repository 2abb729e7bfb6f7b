package app.config;

/**
 * 默认参数配置
 */
public final class DefaultValues {
    /**
     * 定义默认的重试次数为3次
     */
    public int retryCount = 3;
}
