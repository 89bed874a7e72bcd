/*
 * Builds the health reporter by hand. It selects each group of checks from the container by
 * qualifier, reads three settings with defaults from the MicroProfile config, and calls initChecks
 * only after every field is set.
 */
package io.smallrye.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.smallrye.health.api.AsyncHealthCheck;
import io.smallrye.health.api.Wellness;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.Health;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Liveness;
import org.eclipse.microprofile.health.Readiness;

import javax.enterprise.inject.Any;
import javax.enterprise.util.AnnotationLiteral;

/** Creates the health reporter with its fields injected as ArC would; it lives here to reach them. */
public class SmallRyeHealthReporter_Bean {

    public static SmallRyeHealthReporter create() {
        ArcContainer container = Arc.container();
        Config config = ConfigProvider.getConfig();
        // One @Health qualifier instance serves both the synchronous and the asynchronous
        // selections.
        Health health = new HealthLiteral();
        SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
        // The synchronous checks are selected by @Health, @Liveness, @Readiness and @Wellness,
        // then with @Any for every HealthCheck bean whatever its qualifier; the asynchronous lines
        // below repeat this pattern.
        reporter.healthChecks = container.select(HealthCheck.class, health);
        reporter.livenessChecks = container.select(HealthCheck.class, Liveness.Literal.INSTANCE);
        reporter.readinessChecks = container.select(HealthCheck.class, Readiness.Literal.INSTANCE);
        reporter.wellnessChecks = container.select(HealthCheck.class, Wellness.Literal.INSTANCE);
        reporter.allHealthChecks = container.select(HealthCheck.class, Any.Literal.INSTANCE);
        reporter.asyncHealthChecks = container.select(AsyncHealthCheck.class, health);
        reporter.asyncLivenessChecks = container.select(AsyncHealthCheck.class, Liveness.Literal.INSTANCE);
        reporter.asyncReadinessChecks = container.select(AsyncHealthCheck.class, Readiness.Literal.INSTANCE);
        reporter.asyncWellnessChecks = container.select(AsyncHealthCheck.class, Wellness.Literal.INSTANCE);
        reporter.allAsyncHealthChecks = container.select(AsyncHealthCheck.class, Any.Literal.INSTANCE);
        reporter.beanManager = container.beanManager();
        reporter.livenessHealthRegistry = new LivenessHealthRegistry();
        reporter.readinessHealthRegistry = new ReadinessHealthRegistry();
        // Each setting falls back when unset: UP for the empty-checks outcome, 60 seconds for the
        // timeout, and rootCause for the exception data style.
        reporter.emptyChecksOutcome = config.getOptionalValue("io.smallrye.health.emptyChecksOutcome", String.class)
                .orElse("UP");
        reporter.timeoutSeconds = config.getOptionalValue("io.smallrye.health.timeout.seconds", Integer.class)
                .orElse(60);
        reporter.asyncHealthCheckFactory = new AsyncHealthCheckFactory();
        reporter.asyncHealthCheckFactory.uncheckedExceptionDataStyle = config
                .getOptionalValue("io.smallrye.health.uncheckedExceptionDataStyle", String.class).orElse("rootCause");
        // Runs last, so it sees every field set above.
        reporter.initChecks();
        return reporter;
    }

    @SuppressWarnings("all")
    static class HealthLiteral extends AnnotationLiteral<Health> implements Health {
    }
}
