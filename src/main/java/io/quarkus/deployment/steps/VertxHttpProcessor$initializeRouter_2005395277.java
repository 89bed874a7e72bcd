package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // 25 slots hold one recorder at index 0, four per health route (route, alias, handler,
        // alias) for 5 routes giving 20, and two per catch-all route giving 4: 1 + 20 + 4 = 25.
        deploy_0(startupContext, new Object[25]);
    }

    public void deploy_0(StartupContext context, Object[] state) {
        state[0] = new VertxHttpRecorder();
        Object vertxSupplier = context.getValue("proxykey28");
        VertxHttpRecorder recorder = (VertxHttpRecorder) state[0];
        // Two separate initializeRouter calls give two routers. The supplier is read again from
        // the context before the second call.
        context.putValue("proxykey93", recorder.initializeRouter((Supplier) vertxSupplier));
        vertxSupplier = context.getValue("proxykey28");
        context.putValue("proxykey94", recorder.initializeRouter((Supplier) vertxSupplier));
        state[1] = new BasicRoute();
        ((BasicRoute) state[1]).setPath("/health");
        state[2] = state[1];
        state[3] = new SmallRyeHealthHandler();
        state[4] = state[3];
        // Each health handler is registered as HandlerType.BLOCKING. The application handler on
        // the catch-all routes uses HandlerType.NORMAL.
        recorder.addRoute((RuntimeValue) context.getValue("proxykey94"), (Function) state[2], (Handler) state[4], HandlerType.BLOCKING);
        state[5] = new BasicRoute();
        ((BasicRoute) state[5]).setPath("/health/live");
        state[6] = state[5];
        state[7] = new SmallRyeLivenessHandler();
        state[8] = state[7];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey94"), (Function) state[6], (Handler) state[8], HandlerType.BLOCKING);
        state[9] = new BasicRoute();
        ((BasicRoute) state[9]).setPath("/health/ready");
        state[10] = state[9];
        state[11] = new SmallRyeReadinessHandler();
        state[12] = state[11];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey94"), (Function) state[10], (Handler) state[12], HandlerType.BLOCKING);
        state[13] = new BasicRoute();
        ((BasicRoute) state[13]).setPath("/health/group");
        state[14] = state[13];
        state[15] = new SmallRyeHealthGroupHandler();
        state[16] = state[15];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey94"), (Function) state[14], (Handler) state[16], HandlerType.BLOCKING);
        state[17] = new BasicRoute();
        ((BasicRoute) state[17]).setPath("/health/well");
        state[18] = state[17];
        state[19] = new SmallRyeWellnessHandler();
        state[20] = state[19];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey94"), (Function) state[18], (Handler) state[20], HandlerType.BLOCKING);
        state[21] = new BasicRoute();
        ((BasicRoute) state[21]).setPath("/");
        ((BasicRoute) state[21]).setOrder(10001);
        state[22] = state[21];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[22], (Handler) context.getValue("proxykey91"), HandlerType.NORMAL);
        state[23] = new BasicRoute();
        ((BasicRoute) state[23]).setPath("/*");
        ((BasicRoute) state[23]).setOrder(10001);
        state[24] = state[23];
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[24], (Handler) context.getValue("proxykey91"), HandlerType.NORMAL);
        // health paths on the main router redirect to their framework location
        recorder.setNonApplicationRedirectHandler("/q/", "/");
        // getNonApplicationRedirectHandler is called once per health path. Each result is stored
        // under its own key, "proxykey96" through "proxykey100", and read straight back as the
        // handler for that path.
        context.putValue("proxykey96", recorder.getNonApplicationRedirectHandler());
        // state[2] is the "/health" route object already added to the "proxykey94" router, now
        // reused on the "proxykey93" router.
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[2], (Handler) context.getValue("proxykey96"), HandlerType.BLOCKING);
        context.putValue("proxykey97", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[6], (Handler) context.getValue("proxykey97"), HandlerType.BLOCKING);
        context.putValue("proxykey98", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[10], (Handler) context.getValue("proxykey98"), HandlerType.BLOCKING);
        context.putValue("proxykey99", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[14], (Handler) context.getValue("proxykey99"), HandlerType.BLOCKING);
        context.putValue("proxykey100", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue) context.getValue("proxykey93"), (Function) state[18], (Handler) context.getValue("proxykey100"), HandlerType.BLOCKING);
    }

}
