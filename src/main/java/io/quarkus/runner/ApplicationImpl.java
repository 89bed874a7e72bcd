package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter_617594651;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter_2005395277;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket_2064782366;
import io.quarkus.deployment.steps.VertxProcessor$build609260703;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.List;

/**
 * The application that {@code Quarkus.run} loads: it fills the {@link StartupContext} with the values the startup
 * steps read, then runs the steps in order.
 */
public class ApplicationImpl extends Application {

    private StartupContext context;

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted();
        LoggingSetupRecorder.initializeBuildTimeLogging(Config.LogConfig, Config.LogBuildTimeConfig);
        try {
            context = new StartupContext();
            context.setCommandLineArguments(args);
            ShutdownContext shutdown = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            context.putValue("proxykey26",
                    new ExecutorRecorder().setupRunTime(shutdown, Config.ThreadPoolConfig, LaunchMode.NORMAL));
            ArcRecorder arc = new ArcRecorder();
            context.putValue("proxykey82", arc.initBeanContainer(arc.getContainer(shutdown), List.of()));
            VertxCoreRecorder vertx = new VertxCoreRecorder();
            context.putValue("proxykey28",
                    vertx.configureVertx(Config.VertxConfiguration, LaunchMode.NORMAL, shutdown, List.of()));
            context.putValue("proxykey22", vertx.calculateEventLoopThreads(Config.VertxConfiguration));
            new VertxProcessor$build609260703().deploy(context);
            new VertxHttpProcessor$initializeRouter_2005395277().deploy(context);
            new VertxHttpProcessor$finalizeRouter_617594651().deploy(context);
            new ShutdownRecorder().setListeners(List.of((ShutdownListener) context.getValue("proxykey102")),
                    Config.ShutdownConfig);
            new VertxHttpProcessor$openSocket_2064782366().deploy(context);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "1.13.7.Final",
                "cdi, resteasy, security, smallrye-health, vertx", "prod", false);
    }

    @Override
    protected void doStop() {
        ShutdownRecorder.runShutdown();
        context.close();
    }

    @Override
    public String getName() {
        return "web-service";
    }
}
