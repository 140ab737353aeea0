package de.talrarel.simmodul.basics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Annotation für Klassenaliase; SimV trägt die Klassen unter diesem Namen in die Aliasliste
 * von SimCustomizedClassLoader ein.
 */ 
@Target( value = ElementType.TYPE )
@Retention(RetentionPolicy.RUNTIME)
public @interface SimClassNameAlias {
	/**
	 * Kept at runtime so the alias can be read by reflection.
	 */
	public String value();
}
