package io.quarkus.runtime.generated;

import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/**
 * The configuration roots of the application, read once from {@code application.properties}, system properties and
 * the environment.
 */
public class Config {

    public static final HttpBuildTimeConfig HttpBuildTimeConfig;
    public static final HttpConfiguration HttpConfiguration_2;
    public static final LiveReloadConfig LiveReloadConfig_2;
    public static final LogBuildTimeConfig LogBuildTimeConfig;
    public static final LogConfig LogConfig;
    public static final ShutdownConfig ShutdownConfig;
    public static final ThreadPoolConfig ThreadPoolConfig;
    public static final VertxConfiguration VertxConfiguration;

    static {
        ConfigProviderResolver.instance().registerConfig(
                ConfigUtils.configBuilder(true).withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build(),
                Thread.currentThread().getContextClassLoader());
        HttpBuildTimeConfig = root(new HttpBuildTimeConfig());
        HttpConfiguration_2 = root(new HttpConfiguration());
        LiveReloadConfig_2 = root(new LiveReloadConfig());
        LogBuildTimeConfig = root(new LogBuildTimeConfig());
        LogConfig = root(new LogConfig());
        ShutdownConfig = root(new ShutdownConfig());
        ThreadPoolConfig = root(new ThreadPoolConfig());
        VertxConfiguration = root(new VertxConfiguration());
    }

    private static <T> T root(T root) {
        ConfigInstantiator.handleObject(root);
        return root;
    }
}
