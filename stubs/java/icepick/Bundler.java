/*
 * Stand-in for icepick's Bundler (not served by the registry). The $$Icepick classes only name it
 * as the value type of their (empty) custom bundler maps.
 */
package icepick;

public interface Bundler<T> {
}
