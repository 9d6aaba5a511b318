/*
 * Stand-in for icepick's @State (frankiesardo/icepick, not served by the registry). Marks a field
 * that the checked-in $$Icepick class saves and restores; no annotation processor runs.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
