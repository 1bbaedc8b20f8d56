// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Warning {
	String reason() default "";
}
