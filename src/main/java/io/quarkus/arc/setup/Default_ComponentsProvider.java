package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.SmallRyeHealthReporter_Bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

/** The application's beans, which ArC loads through {@code META-INF/services}. */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        return new Components(List.of(
                new Bean<>(Singleton.class, SmallRyeHealthReporter_Bean::create, SmallRyeHealthReporter.class)),
                List.of(), List.of(), Map.of());
    }

    /** A bean of the given scope and types whose instances the factory creates. */
    public static class Bean<T> implements InjectableBean<T> {

        private final Class<? extends Annotation> scope;
        private final Supplier<T> factory;
        private final Set<Type> types;

        public Bean(Class<? extends Annotation> scope, Supplier<T> factory, Type... types) {
            this.scope = scope;
            this.factory = factory;
            this.types = Set.of(types);
        }

        @Override
        public String getIdentifier() {
            return types.toString();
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
            return (Class<?>) types.iterator().next();
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            return factory.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            return Arc.container().getActiveContext(scope).get(this, creationalContext);
        }
    }
}
