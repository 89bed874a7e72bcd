/*
 * Starts the HTTP server through VertxHttpRecorder.startServer. It passes the Vert.x supplier
 * under "proxykey28" and the ShutdownContext stored under its class name. It also passes the
 * build-time and runtime HTTP config, LaunchMode.NORMAL, flags false and true, the supplier under
 * "proxykey22", and an empty string.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] state) {
        // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, because
        // deploy_0 declares no checked exceptions.
        try {
            state[1] = Config.HttpBuildTimeConfig;
            state[2] = Config.HttpConfiguration_2;
            state[0] = new VertxHttpRecorder();
            Object vertxSupplier = context.getValue("proxykey28");
            VertxHttpRecorder recorder = (VertxHttpRecorder) state[0];
            recorder.startServer((Supplier) vertxSupplier, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (HttpBuildTimeConfig) state[1], (HttpConfiguration) state[2], LaunchMode.NORMAL, false, true, (Supplier) context.getValue("proxykey22"), "");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable propagates as is. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(e)", and it never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

}
