/*
 * Three factories that serve as bean suppliers in the components provider. Each reads its
 * collaborators from the running container, so they work only once it is up. The authenticator and
 * the authorizer fetch the IdentityProviderManager bean, and the authorizer also fetches the
 * HttpAuthenticator bean, so making the authorizer can create those through the container.
 */
package io.quarkus.vertx.http.runtime.security;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.runtime.AnonymousIdentityProvider;
import io.quarkus.security.runtime.QuarkusIdentityProviderManagerImpl;
import io.quarkus.security.spi.runtime.AuthorizationController;

import javax.enterprise.inject.Instance;

/** Creates the HTTP security beans with their fields injected as ArC would; it lives here to reach them. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class HttpSecurity_Beans {

    public static IdentityProviderManager identityProviderManager() {
        // The anonymous provider is added before every IdentityProvider bean; the blocking
        // executor is read once, when this bean is made.
        QuarkusIdentityProviderManagerImpl.Builder builder = QuarkusIdentityProviderManagerImpl.builder()
                .addProvider(new AnonymousIdentityProvider()).setBlockingExecutor(ExecutorRecorder.getCurrent());
        Arc.container().select(IdentityProvider.class).forEach(builder::addProvider);
        return builder.build();
    }

    public static HttpAuthenticator authenticator() {
        ArcContainer container = Arc.container();
        // The cast to raw Instance is what the rawtypes and unchecked suppression on the class
        // covers.
        HttpAuthenticator authenticator = new HttpAuthenticator(container.select(HttpAuthenticationMechanism.class),
                (Instance) container.select(IdentityProvider.class));
        authenticator.identityProviderManager = container.instance(IdentityProviderManager.class).get();
        return authenticator;
    }

    public static HttpAuthorizer authorizer() {
        ArcContainer container = Arc.container();
        // This selection includes PathMatchingHttpSecurityPolicy, which the provider also lists
        // under HttpSecurityPolicy.
        HttpAuthorizer authorizer = new HttpAuthorizer(container.select(HttpSecurityPolicy.class));
        authorizer.httpAuthenticator = container.instance(HttpAuthenticator.class).get();
        authorizer.identityProviderManager = container.instance(IdentityProviderManager.class).get();
        authorizer.controller = new AuthorizationController();
        return authorizer;
    }
}
