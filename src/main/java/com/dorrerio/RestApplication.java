package com.dorrerio;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * The JAX-RS application named by web.xml: the controllers and providers of package com.dorrerio, with Jackson.
 */
public class RestApplication extends ResourceConfig {
	public RestApplication() {
		packages("com.dorrerio");
		register(JacksonFeature.class);
	}
}
