/*
 * Finishes HTTP routing at startup by building a graceful-shutdown handler, mounting one router
 * onto another under "/q/", and passing three handlers to VertxHttpRecorder.finalizeRouter as
 * prioritized filters along with config objects. The routers are read from the context under
 * "proxykey93" and "proxykey94". The initializeRouter task in this document stores those two keys,
 * so it has to run first on the same StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // The array has 13 slots, indices 0 to 12, one for each value deploy_0 stores.
        deploy_0(startupContext, new Object[13]);
    }

    public void deploy_0(StartupContext context, Object[] state) {
        state[0] = new VertxHttpRecorder();
        VertxHttpRecorder recorder = (VertxHttpRecorder) state[0];
        // The handler is published under "proxykey102" and read back from the context as the
        // GracefulShutdownFilter argument of the final finalizeRouter call.
        context.putValue("proxykey102", recorder.createGracefulShutdownHandler());
        Object httpRouter = context.getValue("proxykey93");
        Object frameworkRouter = context.getValue("proxykey94");
        // The "/q/" prefix is the same one initializeRouter passes to
        // setNonApplicationRedirectHandler, so the redirects set up there and this mount use one
        // path.
        recorder.mountFrameworkRouter((RuntimeValue) httpRouter, (RuntimeValue) frameworkRouter, "/q/");
        // Collects the three filters in insertion order: the handler under "proxykey18", then
        // "proxykey46", then "proxykey48".
        state[7] = new ArrayList<>();
        state[1] = new Filters.SimpleFilter();
        Object corsHandler = context.getValue("proxykey18");
        ((Filters.SimpleFilter) state[1]).setHandler((Handler) corsHandler);
        ((Filters.SimpleFilter) state[1]).setPriority(300);
        // state[2] is the same filter object as state[1], not a copy, so the list holds the
        // configured instance.
        state[2] = state[1];
        state[3] = new Filters.SimpleFilter();
        Object authenticationHandler = context.getValue("proxykey46");
        ((Filters.SimpleFilter) state[3]).setHandler((Handler) authenticationHandler);
        ((Filters.SimpleFilter) state[3]).setPriority(200);
        state[4] = state[3];
        state[5] = new Filters.SimpleFilter();
        Object authorizationHandler = context.getValue("proxykey48");
        ((Filters.SimpleFilter) state[5]).setHandler((Handler) authorizationHandler);
        ((Filters.SimpleFilter) state[5]).setPriority(100);
        state[6] = state[5];
        ((Collection) state[7]).add(state[2]);
        ((Collection) state[7]).add(state[4]);
        ((Collection) state[7]).add(state[6]);
        state[8] = state[7];
        state[9] = Config.LiveReloadConfig_2;
        // An empty Optional is passed for that finalizeRouter parameter; nothing is supplied for
        // it here.
        state[10] = Optional.empty();
        state[11] = Config.HttpConfiguration_2;
        state[12] = Config.ShutdownConfig;
        Object beanContainer = context.getValue("proxykey82");
        Object defaultRouteHandler = context.getValue("proxykey85");
        Object vertxSupplier = context.getValue("proxykey28");
        // The main router is fetched again under "proxykey93", the same value as httpRouter, and
        // the executor comes from "proxykey26". The fixed arguments are root path "/",
        // LaunchMode.NORMAL, false and null.
        recorder.finalizeRouter((BeanContainer) beanContainer, (Consumer) defaultRouteHandler, (List) state[8], (Supplier) vertxSupplier, (LiveReloadConfig) state[9], (Optional) state[10], (RuntimeValue) context.getValue("proxykey93"), "/", LaunchMode.NORMAL, false, null, (HttpConfiguration) state[11], (GracefulShutdownFilter) context.getValue("proxykey102"), (ShutdownConfig) state[12], (Executor) context.getValue("proxykey26"));
    }

}
