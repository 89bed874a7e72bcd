/*
 * Supplies the container with six beans: five singletons and one request-scoped bean. Each Bean
 * pairs a scope, a factory and its types. Its create calls the factory, while its get asks the
 * container's active context for that scope, and that context holds the instance. The
 * request-scoped bean overrides get to hand out a client proxy instead, and the proxy looks up the
 * current request's instance on every method call.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurity_Beans;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.SmallRyeHealthReporter_Bean;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

/** The application's beans, which ArC loads through {@code META-INF/services}. */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // PathMatchingHttpSecurityPolicy is listed under two types so that a lookup of
        // HttpSecurityPolicy, as in HttpAuthorizer's set-up, also finds it; its first type stays
        // its bean class.
        return new Components(List.of(
                new Bean<>(Singleton.class, SmallRyeHealthReporter_Bean::create, SmallRyeHealthReporter.class),
                new Bean<>(Singleton.class, HttpSecurity_Beans::identityProviderManager, IdentityProviderManager.class),
                new Bean<>(Singleton.class, HttpSecurity_Beans::authenticator, HttpAuthenticator.class),
                new Bean<>(Singleton.class, HttpSecurity_Beans::authorizer, HttpAuthorizer.class),
                new Bean<>(Singleton.class, PathMatchingHttpSecurityPolicy::new, PathMatchingHttpSecurityPolicy.class,
                        HttpSecurityPolicy.class),
                new Bean<>(RequestScoped.class, CurrentVertxRequest::new, CurrentVertxRequest.class) {
                    // Returns a new proxy rather than the context's instance, so a reference taken
                    // once still reaches whichever request is active when it is used.
                    @Override
                    public CurrentVertxRequest get(CreationalContext<CurrentVertxRequest> creationalContext) {
                        // The proxy keeps this bean and asks the context with it. The context
                        // creates instances through the inherited create and the factory, not
                        // through this get, so there is no loop.
                        return new CurrentVertxRequest_ClientProxy(this);
                    }
                }),
                List.of(), List.of(), Map.of());
    }

    /** A bean of the given scope and types whose instances the factory creates. */
    public static class Bean<T> implements InjectableBean<T> {

        private final Class<?> beanClass;
        private final Class<? extends Annotation> scope;
        private final Supplier<T> factory;
        private final Set<Type> types;

        public Bean(Class<? extends Annotation> scope, Supplier<T> factory, Type... types) {
            // The first type must be a Class, since it becomes the bean class and the identifier;
            // an empty types array or a first type that is not a Class fails here.
            this.beanClass = (Class<?>) types[0];
            this.scope = scope;
            this.factory = factory;
            // Set.of rejects a null or a repeated type with an exception.
            this.types = Set.of(types);
        }

        @Override
        public String getIdentifier() {
            return beanClass.getName();
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // Ignores the creational context and builds a new instance on every call; keeping one
            // per scope is left to the context that calls this.
            return factory.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // For a singleton this returns the one instance the context holds, e.g. the same
            // SmallRyeHealthReporter on each call.
            return Arc.container().getActiveContext(scope).get(this, creationalContext);
        }
    }

    /** The client proxy of the request-scoped bean: it acts on the instance of the active request context. */
    public static class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest implements ClientProxy {

        private final InjectableBean<CurrentVertxRequest> bean;

        public CurrentVertxRequest_ClientProxy(InjectableBean<CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        @Override
        public CurrentVertxRequest arc_contextualInstance() {
            // Looks up the active context again on each call, so the instance belongs to the
            // request that is current at that moment; the new creational context matters only if
            // that request has none yet.
            return Arc.container().getActiveContext(bean.getScope()).get(bean, new CreationalContextImpl<>(bean));
        }

        @Override
        public InjectableBean<?> arc_bean() {
            return bean;
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current) {
            // Stores the routing context in the current request's own instance and returns what
            // that instance returns.
            return arc_contextualInstance().setCurrent(current);
        }
    }
}
