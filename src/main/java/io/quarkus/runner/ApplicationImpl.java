/*
 * Starts the application in a fixed order. It creates a StartupContext, runs the recorders that
 * build the executor, the bean container, the Vert.x supplier and the HTTP handlers, and stores
 * each result under a key in that context. The deploy steps then read those keys to build and
 * finish the router, the shutdown listener is registered, and the socket opens last. The context
 * field links doStart with doStop, which closes it.
 */
package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter_617594651;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter_2005395277;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket_2064782366;
import io.quarkus.deployment.steps.VertxProcessor$build609260703;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;
import io.vertx.core.Vertx;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

/** Fills the {@link StartupContext} with what the startup steps read, then runs them in order. */
public class ApplicationImpl extends Application {

    /**
     * Null until doStart runs; doStop closes it.
     */
    private StartupContext context;

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted();
        LoggingSetupRecorder.initializeBuildTimeLogging(Config.LogConfig, Config.LogBuildTimeConfig);
        try {
            context = new StartupContext();
            // The ShutdownContext comes from the new StartupContext itself and is handed to the
            // executor, bean container and Vert.x set-up below.
            ShutdownContext shutdown = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            ExecutorService executor = new ExecutorRecorder().setupRunTime(shutdown, Config.ThreadPoolConfig,
                    LaunchMode.NORMAL);
            // Each putValue key is the name by which a later deploy step reads the value, so a key
            // must not change or be reused.
            context.putValue("proxykey26", executor);
            ArcRecorder arc = new ArcRecorder();
            HttpSecurityRecorder security = new HttpSecurityRecorder();
            // Permission policies are resolved by name and passed into the bean container set-up.
            // With the test's setting quarkus.http.auth.permission.closed.policy=authenticated,
            // the name authenticated maps to a new AuthenticatedHttpSecurityPolicy.
            BeanContainer beanContainer = arc.initBeanContainer(arc.getContainer(shutdown),
                    List.of(security.initPermissions(Config.HttpBuildTimeConfig, Map.of("deny", () -> DenySecurityPolicy.INSTANCE,
                            "permit", PermitSecurityPolicy::new, "authenticated", AuthenticatedHttpSecurityPolicy::new))));
            context.putValue("proxykey82", beanContainer);
            VertxCoreRecorder vertx = new VertxCoreRecorder();
            // The same Vert.x supplier feeds both the deploy steps, through its key, and the
            // RESTEasy handler below.
            Supplier<Vertx> vertxSupplier = vertx.configureVertx(Config.VertxConfiguration, LaunchMode.NORMAL, shutdown,
                    List.of());
            context.putValue("proxykey28", vertxSupplier);
            context.putValue("proxykey22", vertx.calculateEventLoopThreads(Config.VertxConfiguration));
            context.putValue("proxykey18", new CORSRecorder().corsHandler(Config.HttpConfiguration_2));
            context.putValue("proxykey46", security.authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
            context.putValue("proxykey48", security.permissionCheckHandler());
            StaticResourcesRecorder staticResources = new StaticResourcesRecorder();
            // Only these two paths are registered as static resources; the test expects both to
            // answer 200.
            staticResources.staticInit(Set.of("/", "/index.html"));
            context.putValue("proxykey85", staticResources.start());
            new BlockingOperationRecorder().control(List.of(vertx.detector()));
            ResteasyStandaloneRecorder resteasy = new ResteasyStandaloneRecorder();
            resteasy.staticInit(new ResteasyDeploymentImpl(), "/");
            // The RESTEasy handler shares the executor and bean container made above, so it must
            // come after them.
            context.putValue("proxykey91", resteasy.vertxRequestHandler(vertxSupplier, beanContainer, executor,
                    Config.HttpConfiguration_2, Config.ResteasyVertxConfig));
            // The three deploy steps read the values stored above, so they run after all the puts,
            // and in this order: Vert.x, then router set-up, then router finish.
            new VertxProcessor$build609260703().deploy(context);
            new VertxHttpProcessor$initializeRouter_2005395277().deploy(context);
            new VertxHttpProcessor$finalizeRouter_617594651().deploy(context);
            // No line here stores proxykey102, so a deploy step above must store it; if it were
            // missing, List.of would reject the null.
            new ShutdownRecorder().setListeners(List.of((ShutdownListener) context.getValue("proxykey102")),
                    Config.ShutdownConfig);
            // Opening the socket comes last, so no request arrives before the router and the
            // shutdown listener are in place.
            new VertxHttpProcessor$openSocket_2064782366().deploy(context);
        } catch (Exception e) {
            // Any failure during start is rethrown unchecked, with its cause kept.
            throw new IllegalStateException(e);
        }
        // Runs only when every step above has succeeded.
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "1.13.7.Final",
                "cdi, resteasy, security, smallrye-health, vertx", "prod", false);
    }

    @Override
    protected void doStop() {
        // Application.stop() has already run ShutdownRecorder.runShutdown() before calling this.
        context.close();
    }

    @Override
    public String getName() {
        // This name is printed in the startup message.
        return "web-service";
    }
}
