/*
 * Configures Vert.x through VertxRecorder with two empty HashMaps, LaunchMode.NORMAL and the
 * context's ShutdownContext. It then calls forceStart with the supplier under "proxykey28" and
 * publishes the result under "proxykey74".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(startupContext, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] state) {
        // Both maps start empty and are not filled before configureVertx receives them, as the
        // second and fifth arguments.
        state[1] = new HashMap<String,String>();
        state[2] = state[1];
        state[3] = new HashMap<String,String>();
        state[4] = state[3];
        state[0] = new VertxRecorder();
        Object vertxSupplier = context.getValue("proxykey28");
        VertxRecorder recorder = (VertxRecorder) state[0];
        recorder.configureVertx((Supplier) vertxSupplier, (Map) state[2], LaunchMode.NORMAL, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (Map) state[4]);
        // The supplier is read again from the context after configureVertx, under the same key.
        vertxSupplier = context.getValue("proxykey28");
        context.putValue("proxykey74", recorder.forceStart((Supplier) vertxSupplier));
    }

}
