/*
 * Builds one SmallRyeConfig when the class is first used, registers it for the context class
 * loader, and fills each public root from it. Permission entries are gathered by hand from
 * property names into HttpBuildTimeConfig.auth.permissions, so that root must exist before the
 * loop runs. The fields are final, so the values read at first use hold for the rest of the run.
 */
package io.quarkus.runtime.generated;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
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
import io.quarkus.vertx.http.runtime.PolicyMappingConfig;
import io.smallrye.config.SmallRyeConfig;
import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/** The configuration roots, read from {@code application.properties}, system properties and the environment. */
public class Config {

    public static final HttpBuildTimeConfig HttpBuildTimeConfig;
    public static final HttpConfiguration HttpConfiguration_2;
    public static final LiveReloadConfig LiveReloadConfig_2;
    public static final LogBuildTimeConfig LogBuildTimeConfig;
    public static final LogConfig LogConfig;
    public static final ResteasyVertxConfig ResteasyVertxConfig;
    public static final ShutdownConfig ShutdownConfig;
    public static final ThreadPoolConfig ThreadPoolConfig;
    public static final VertxConfiguration VertxConfiguration;

    static {
        // The host source gets the lowest possible ordinal, so any other source that sets the same
        // property wins over it.
        SmallRyeConfig config = ConfigUtils.configBuilder(true)
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build();
        // Registering it lets ConfigProvider.getConfig(), as called by the health reporter
        // factory, return this same config for that class loader.
        ConfigProviderResolver.instance().registerConfig(config, Thread.currentThread().getContextClassLoader());
        HttpBuildTimeConfig = root(new HttpBuildTimeConfig());
        String permissions = "quarkus.http.auth.permission.";
        for (String property : config.getPropertyNames()) {
            if (property.startsWith(permissions) && property.endsWith(".policy")) {
                // E.g. for quarkus.http.auth.permission.closed.policy, the prefix is 29 characters
                // and .policy is 7, so substring(29, 35) gives closed.
                String name = property.substring(permissions.length(), property.length() - ".policy".length());
                PolicyMappingConfig permission = new PolicyMappingConfig();
                permission.policy = config.getValue(property, String.class);
                // Paths, methods and enabled are optional; when absent they stay empty Optionals
                // rather than failing.
                permission.paths = config.getOptionalValues(permissions + name + ".paths", String.class);
                permission.methods = config.getOptionalValues(permissions + name + ".methods", String.class);
                permission.enabled = config.getOptionalValue(permissions + name + ".enabled", Boolean.class);
                // Keyed by name, so each name yields one entry; this map later reaches
                // HttpSecurityRecorder.initPermissions.
                HttpBuildTimeConfig.auth.permissions.put(name, permission);
            }
        }
        HttpConfiguration_2 = root(new HttpConfiguration());
        LiveReloadConfig_2 = root(new LiveReloadConfig());
        LogBuildTimeConfig = root(new LogBuildTimeConfig());
        LogConfig = root(new LogConfig());
        ResteasyVertxConfig = root(new ResteasyVertxConfig());
        ShutdownConfig = root(new ShutdownConfig());
        ThreadPoolConfig = root(new ThreadPoolConfig());
        VertxConfiguration = root(new VertxConfiguration());
    }

    /**
     * Fills the object's fields from the registered config and returns the same object, so a final
     * field can be set in one expression.
     */
    private static <T> T root(T root) {
        ConfigInstantiator.handleObject(root);
        return root;
    }
}
