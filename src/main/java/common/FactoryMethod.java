package common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a static method that builds and returns a new object.
 */
@Target(ElementType.METHOD)
public @interface FactoryMethod {
}
