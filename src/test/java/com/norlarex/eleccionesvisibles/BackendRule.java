package com.norlarex.eleccionesvisibles;

import com.norlarex.backend.Backend;

import org.junit.rules.ExternalResource;

/** Starts each test logged out with the backend stand-in running, and stops the stand-in after it. */
final class BackendRule extends ExternalResource {
    Backend backend;

    @Override
    protected void before() throws Exception {
        Settings.reset();
        backend = Backend.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
