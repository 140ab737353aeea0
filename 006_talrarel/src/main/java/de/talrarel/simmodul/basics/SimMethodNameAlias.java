/*
 * Annotation kept at run time that gives a method one string alias, readable through reflection.
 */
package de.talrarel.simmodul.basics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Annotation für Methodenaliase.
 * 
 *
 */ 
@Target( value = ElementType.METHOD )
@Retention(RetentionPolicy.RUNTIME)
public @interface SimMethodNameAlias {
	public String value();
}
